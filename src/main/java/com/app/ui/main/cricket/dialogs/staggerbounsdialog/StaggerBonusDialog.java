/*
 * Renders one text row per teams entry. The host must pass the model through
 * setContestStaggerBonusModel before the dialog initialises; with no model or no teams list, the
 * dialog closes itself. The teams and bonus lists are read at the same index. The entry fee and
 * each bonus are parsed as numbers to work out the amount.
 */
package com.app.ui.main.cricket.dialogs.staggerbounsdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ContestStaggerBonusModel;
import com.utilities.DeviceScreenUtil;

import java.text.DecimalFormat;

/**
 * A contest's stagger bonus: for each number of teams joined with, the share of each entry fee
 * that the bonus wallet may pay, and what that is of the fee.
 */
public class StaggerBonusDialog extends AppBaseDialogFragment {

    ContestStaggerBonusModel contestStaggerBonusModel;
    TextView tv_entry_fee;
    LinearLayout ll_bonus_rows;

    public static StaggerBonusDialog getInstance(Bundle bundle) {
        StaggerBonusDialog dialog = new StaggerBonusDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setContestStaggerBonusModel(ContestStaggerBonusModel contestStaggerBonusModel) {
        this.contestStaggerBonusModel = contestStaggerBonusModel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_stagger_bonus;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        // The width is ninety percent of the screen, and the height fits the rows.
        params.width = DeviceScreenUtil.getInstance().getWidth(0.9f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_entry_fee = getView().findViewById(R.id.tv_entry_fee);
        ll_bonus_rows = getView().findViewById(R.id.ll_bonus_rows);
        getView().findViewById(R.id.iv_close).setOnClickListener(this);
        // This check runs before any parsing, because the rows need both the model and its teams
        // list.
        if (contestStaggerBonusModel == null || contestStaggerBonusModel.getTeams() == null) {
            dismiss();
            return;
        }
        // The fee string is shown as given; only the computed amounts go through DecimalFormat.
        float fee = Float.parseFloat(contestStaggerBonusModel.getEntryFee());
        tv_entry_fee.setText("Entry fee " + currency_symbol + contestStaggerBonusModel.getEntryFee());
        for (int i = 0; i < contestStaggerBonusModel.getTeams().size(); i++) {
            String teams = contestStaggerBonusModel.getTeams().get(i);
            String bonus = contestStaggerBonusModel.getBonus().get(i);
            TextView row = new TextView(getContext());
            row.setPadding(0, 8, 0, 8);
            // The amount is fee × bonus / 100 with up to two decimals. A fee of 50 with a bonus of
            // 10 gives "(5) per entry", and a fee of 25 with a bonus of 15 gives 3.75. Only the
            // teams value "1" takes the singular "team".
            row.setText("Join with " + teams + (teams.equals("1") ? " team: " : " teams: ") + bonus + "% bonus ("
                    + currency_symbol + new DecimalFormat("0.##").format(fee * Float.parseFloat(bonus) / 100) + ") per entry");
            ll_bonus_rows.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
