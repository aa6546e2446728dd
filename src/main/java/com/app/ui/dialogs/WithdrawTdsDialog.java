/*
 * Asks the user to confirm a withdrawal, showing amounts from a TdsSummaryModel that was passed as
 * JSON under "DATA1" in the fragment arguments. initializeComponent parses that model and
 * dismisses the dialog if it is absent. Otherwise it binds the views and calls setupData, which
 * fills in the amounts, picks the label set based on whether TDS applies to this withdrawal, and
 * shows or hides the instant-fee row. The dialog cannot be cancelled by back or an outside touch,
 * so the save and cancel taps, passed to the DialogClickListener, are how it is answered.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.TdsSummaryModel;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.utilities.DeviceScreenUtil;

public class WithdrawTdsDialog extends AppBaseDialogFragment {

    TextView tv_save, tv_cancel;

    /**
     * Parsed in initializeComponent; null means the dialog dismissed itself before binding views.
     */
    TdsSummaryModel tdsSummaryModel;

    TextView tv_withdraw_amt, tv_withdraw_received_amt2_msg, tv_withdraw_received_amt_msg, tv_withdraw_amt_msg;
    TextView tv_withdraw_tds_msg, tv_withdraw_tds, tv_withdraw_received_amt2, tv_withdraw_received_amt,tv_withdraw_instant_fee;
    LinearLayout ll_instant_lay;

    private DialogClickListener dialogClickListener;

    /**
     * provide access to pass event from dialog to its parent container
     **/
    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * The bundle is kept as fragment arguments and survives recreation; it must carry the summary
     * JSON under "DATA1".
     */
    public static WithdrawTdsDialog getInstance(Bundle bundle) {
        WithdrawTdsDialog dialogFragment = new WithdrawTdsDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Returns null when there are no arguments or "DATA1" is missing or empty; malformed JSON
     * throws from Gson.
     */
    private TdsSummaryModel getTdsSummaryModel() {
        TdsSummaryModel tdsSummaryModel = null;
        Bundle bundle = getArguments();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("DATA1", ""))) {
            Gson gson = new Gson();
            tdsSummaryModel = gson.fromJson(bundle.getString("DATA1", ""), TdsSummaryModel.class);
        }
        return tdsSummaryModel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_withdraw_tds;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.windowAnimations = R.style.FullScreenDialogStyle;
        windowParams.gravity = Gravity.TOP;
        windowParams.height = DeviceScreenUtil.getInstance().getHeight();
        windowParams.width = DeviceScreenUtil.getInstance().getWidth(1.0f);
        windowParams.dimAmount = 0.80f;
        // Both flags are off, so back presses and outside touches do not close it; only the
        // parent, reacting to the save or cancel taps, can end it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Parsing first means a missing summary dismisses the dialog before findViewById runs on
        // its views.
        tdsSummaryModel = getTdsSummaryModel();
        if (tdsSummaryModel == null) {
            dismiss();
            return;
        }
        tv_save = getView().findViewById(R.id.tv_save);
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_withdraw_received_amt = getView().findViewById(R.id.tv_withdraw_received_amt);
        tv_withdraw_received_amt_msg = getView().findViewById(R.id.tv_withdraw_received_amt_msg);
        tv_withdraw_amt = getView().findViewById(R.id.tv_withdraw_amt);
        tv_withdraw_amt_msg = getView().findViewById(R.id.tv_withdraw_amt_msg);
        tv_withdraw_instant_fee = getView().findViewById(R.id.tv_withdraw_instant_fee);
        tv_withdraw_tds = getView().findViewById(R.id.tv_withdraw_tds);
        tv_withdraw_tds_msg = getView().findViewById(R.id.tv_withdraw_tds_msg);
        tv_withdraw_received_amt2 = getView().findViewById(R.id.tv_withdraw_received_amt2);
        tv_withdraw_received_amt2_msg = getView().findViewById(R.id.tv_withdraw_received_amt2_msg);
        ll_instant_lay = getView().findViewById(R.id.ll_instant_lay);
        // Both views send taps to this fragment's onClick, which forwards them.
        tv_save.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        setupData();
    }

    private void setupData() {
        if (tdsSummaryModel != null) {
            // Requires the host activity to be an AppBaseActivity; any other host throws
            // ClassCastException.
            String currency_symbol = ((AppBaseActivity) getActivity()).currency_symbol;
            // The two received-amount views show the same value and differ only in where they sit
            // in the layout.
            tv_withdraw_received_amt.setText(currency_symbol + tdsSummaryModel.getWithdrawAmountAfterTds());
            tv_withdraw_received_amt2.setText(currency_symbol + tdsSummaryModel.getWithdrawAmountAfterTds());
            tv_withdraw_amt.setText(currency_symbol + tdsSummaryModel.getWithdrawAmount());
            tv_withdraw_instant_fee.setText(currency_symbol + tdsSummaryModel.getWithdrawAmountInstantFee());
            tv_withdraw_tds.setText(currency_symbol + tdsSummaryModel.getWithdrawAmountTds());
            // With a TDS of, say, 10 for this withdrawal, the labels read as after-TDS amounts;
            // with 0 they fall back to amount-requested wording.
            if (tdsSummaryModel.getTdsForThisWithdraw() > 0) {
                tv_withdraw_received_amt_msg.setText("Withdraw (After TDS)");
                tv_withdraw_amt_msg.setText("Withdrawal Amount");
                tv_withdraw_tds_msg.setText("TDS Applicable");
                tv_withdraw_received_amt2_msg.setText("Withdraw (After TDS)");
            } else {
                tv_withdraw_received_amt_msg.setText("Amount requested");
                tv_withdraw_amt_msg.setText("Amount requested");
                tv_withdraw_tds_msg.setText("TDS");
                tv_withdraw_received_amt2_msg.setText("Withdrawal Amount");
            }
            // The instant-fee row shows only for a positive fee; GONE removes its space from the
            // layout.
            if(tdsSummaryModel.getWithdrawInstantFee()>0){
                updateViewVisibitity(ll_instant_lay,View.VISIBLE);
            }else{
                updateViewVisibitity(ll_instant_lay,View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (dialogClickListener != null) {
            dialogClickListener.onClick(v);
        }
    }


    /**
     * Implemented by the parent container to act on the confirm and cancel choices.
     */
    public interface DialogClickListener {
        void onClick(View v);
    }
}
