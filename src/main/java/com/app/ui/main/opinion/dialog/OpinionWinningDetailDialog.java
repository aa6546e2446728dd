/*
 * Shows a centered, full-width dialog with the winning details for one option of an opinion. The
 * arguments carry the opinion as Gson JSON under DATA and the chosen option letter under DATA1;
 * both are read in initializeComponent before setUpData fills three text views. Those views hold
 * the total prize, the slots bought for the chosen option and that option's win amount. A missing
 * opinion or an unmatched option shows zeros, and the close icon dismisses the dialog.
 */
package com.app.ui.main.opinion.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.OpinionDataModel;
import com.base.BaseFragment;
import com.google.gson.Gson;

public class OpinionWinningDetailDialog  extends AppBaseDialogFragment {

    /////////////////////////////////////////////// Variable Declaration Started ///////////////////////////////////////////////

    OpinionDataModel opinionDataModel;
    /**
     * This is the only view given a click listener; onClick dismisses the dialog when it is
     * tapped.
     */
    ImageView btnCross;

    TextView tv_stock_winning;
    TextView tv_stock_joined;
    TextView tv_per_stock_win;

    String selectedOption;

    /////////////////////////////////////////////// Variable Declaration End ///////////////////////////////////////////////


    public static OpinionWinningDetailDialog getInstance(Bundle bundle) {
        OpinionWinningDetailDialog opinionWinningDetailDialog = new OpinionWinningDetailDialog();
        opinionWinningDetailDialog.setArguments(bundle);
        return opinionWinningDetailDialog;
    }


    /**
     * It returns null when there are no arguments or when Gson throws while parsing the DATA
     * string.
     */
    public OpinionDataModel getOpinionDataModel() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                return new Gson().fromJson(bundle.getString("DATA"), OpinionDataModel.class);
            } catch (Exception e) {

                return null;
            }
        }
        return null;
    }

    /**
     * It returns the empty string only when there are no arguments; otherwise it gives whatever
     * getString returns for DATA1.
     */
    public String getSelectedOption() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                return bundle.getString("DATA1");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.8f;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_opinion_winning_details;
    }

    @Override
    public void initializeComponent() {

        // Both fields are set first, so setUpData can use them without reading the arguments
        // again.
        opinionDataModel = getOpinionDataModel();
        selectedOption = getSelectedOption();

        super.initializeComponent();

        btnCross = getView().findViewById(R.id.btnCross);
        btnCross.setOnClickListener(this);

        tv_stock_winning = getView().findViewById(R.id.tv_stock_winning);
        tv_stock_joined = getView().findViewById(R.id.tv_stock_joined);
        tv_per_stock_win = getView().findViewById(R.id.tv_per_stock_win);

        setUpData();

    }

    private void setUpData() {
        // The currency symbol comes from the host activity, which must be an AppBaseActivity for
        // this cast to work.
        String currency_symbol = ((AppBaseActivity) getActivity()).currency_symbol;
        if (opinionDataModel != null) {
            tv_stock_winning.setText(currency_symbol + opinionDataModel.getTotalPriceString());

            // Matching is exact and case-sensitive, so "A" does not match "a" and falls to the
            // zero branch.
            if (selectedOption.equals("a")) {
                // Concatenating with "" turns the count into text, for example 3 becomes "3".
                tv_stock_joined.setText("" + opinionDataModel.getTotal_slot_buy_a());
                tv_per_stock_win.setText(currency_symbol + opinionDataModel.getOptionAWinString());
            } else if (selectedOption.equals("b")) {
                tv_stock_joined.setText("" + opinionDataModel.getTotal_slot_buy_b());
                tv_per_stock_win.setText(currency_symbol + opinionDataModel.getOptionBWinString());
            } else if (selectedOption.equals("c")) {
                tv_stock_joined.setText("" + opinionDataModel.getTotal_slot_buy_c());
                tv_per_stock_win.setText(currency_symbol + opinionDataModel.getOptionCWinString());
            } else if (selectedOption.equals("d")) {
                tv_stock_joined.setText("" + opinionDataModel.getTotal_slot_buy_d());
                tv_per_stock_win.setText(currency_symbol + opinionDataModel.getOptionDWinString());
            } else {
                // An unmatched option also overwrites the total prize already set above with zero.
                tv_stock_winning.setText(currency_symbol + "0");
                tv_stock_joined.setText("0");
                tv_per_stock_win.setText(currency_symbol + "0");
            }

        } else {
            // With no opinion model, all three fields show zero amounts, with the currency symbol
            // where it applies.
            tv_stock_winning.setText(currency_symbol + "0");
            tv_stock_joined.setText("0");
            tv_per_stock_win.setText(currency_symbol + "0");
        }

    }


    @Override
    public void onClick(View viewClicked) {
        if (viewClicked.getId() == R.id.btnCross) {
            dismiss();
        }
    }


    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        // The value 0 means the dialog hosts no child fragment container.
        return 0;
    }


}
