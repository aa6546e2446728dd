/*
 * Shows the result of a completed withdrawal, using data passed in the fragment's argument Bundle.
 * initializeComponent first parses the JSON under "DATA2" into a WithdrawSuccessModel and
 * dismisses the dialog if none is there. If a model is found, it binds the views and calls
 * setupData, which writes each amount with the host activity's currency symbol in front and shows
 * or hides the instant-fee row. Taps on the save and learn-more views go to an optional
 * DialogClickListener, and the dialog does not dismiss itself on those taps.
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
import com.app.model.WithdrawSuccessModel;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.utilities.DeviceScreenUtil;

public class WithdrawSuccessTdsDialog extends AppBaseDialogFragment {

    TextView tv_save, tv_learn_more_tds;
    /**
     * Set from the arguments in initializeComponent and read by setupData; it stays null when the
     * dialog dismisses itself early.
     */
    WithdrawSuccessModel withdrawSuccessModel;

    TextView tv_withdraw_amt, tv_withdraw_tds,  tv_net_winnings, tv_withdraw_received_amt2,tv_withdraw_instant_fee;
    TextView  tv_remain_tds, tv_tds_received;
    TextView tv_actual_tds_msg,  tv_actual_tds, tv_tds_updated, tv_tds_fy_yr;
    LinearLayout ll_instant_lay;

    private DialogClickListener dialogClickListener;

    /**
     * With no listener set, taps on the two clickable views are ignored.
     */
    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * The bundle becomes the fragment arguments, so Android keeps it when it recreates the
     * fragment; "DATA2" must hold the model JSON, and "DATA1" may hold a message.
     */
    public static WithdrawSuccessTdsDialog getInstance(Bundle bundle) {
        WithdrawSuccessTdsDialog dialogFragment = new WithdrawSuccessTdsDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Returns the "DATA1" string, or an empty string when there are no arguments or the key is
     * absent.
     */
    private String getwithDrawSuccessMessage() {
        String message = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getString("DATA1", "");
        }
        return message;
    }

    /**
     * Returns null when there are no arguments or "DATA2" is missing or empty; badly formed JSON
     * makes Gson throw instead of returning null.
     */
    private WithdrawSuccessModel getWithdrawSuccessModel() {
        WithdrawSuccessModel withdrawSuccessModel = null;
        Bundle bundle = getArguments();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("DATA2", ""))) {
            Gson gson = new Gson();
            withdrawSuccessModel = gson.fromJson(bundle.getString("DATA2", ""), WithdrawSuccessModel.class);
        }
        return withdrawSuccessModel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_withdraw_tds_success;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    /**
     * Fills the whole screen from the top, dims what is behind it to 0.80, and can be closed with
     * back or a touch outside, unlike WithdrawTdsDialog.
     */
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
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Parsing comes before any view lookup so that missing data ends the dialog before views
        // are touched; setupData runs last because it needs every view bound.
        withdrawSuccessModel = getWithdrawSuccessModel();
        if (withdrawSuccessModel == null) {
            dismiss();
            return;
        }

        tv_save = getView().findViewById(R.id.tv_save);
        tv_learn_more_tds = getView().findViewById(R.id.tv_learn_more_tds);
        tv_save.setOnClickListener(this);
        tv_learn_more_tds.setOnClickListener(this);
        tv_withdraw_amt = getView().findViewById(R.id.tv_withdraw_amt);
        tv_withdraw_instant_fee = getView().findViewById(R.id.tv_withdraw_instant_fee);
        tv_withdraw_tds = getView().findViewById(R.id.tv_withdraw_tds);
        tv_withdraw_received_amt2 = getView().findViewById(R.id.tv_withdraw_received_amt2);
        tv_tds_fy_yr = getView().findViewById(R.id.tv_tds_fy_yr);
        tv_tds_updated = getView().findViewById(R.id.tv_tds_updated);
        tv_net_winnings = getView().findViewById(R.id.tv_net_winnings);
        tv_actual_tds_msg = getView().findViewById(R.id.tv_actual_tds_msg);
        tv_actual_tds = getView().findViewById(R.id.tv_actual_tds);
        tv_tds_received = getView().findViewById(R.id.tv_tds_received);
        tv_remain_tds = getView().findViewById(R.id.tv_remain_tds);
        ll_instant_lay = getView().findViewById(R.id.ll_instant_lay);
        setupData();
    }

    private void setupData() {

        if(withdrawSuccessModel!=null) {
            TdsSummaryModel tdsSummaryModel = withdrawSuccessModel.getTdsSummaryModel();
            // The cast requires the host to be an AppBaseActivity, or it throws
            // ClassCastException; each value below is string-joined after the symbol.
            String currency_symbol = ((AppBaseActivity) getActivity()).currency_symbol;
            tv_withdraw_amt.setText(currency_symbol + withdrawSuccessModel.getWithdrawAmount());
            tv_withdraw_instant_fee.setText(currency_symbol + withdrawSuccessModel.getWithdrawAmountInstantFee());
            tv_withdraw_tds.setText(currency_symbol + withdrawSuccessModel.getWithdrawAmountTds());
            tv_withdraw_received_amt2.setText(currency_symbol + withdrawSuccessModel.getWithdrawAmountAfterTds());
            tv_net_winnings.setText(currency_symbol + tdsSummaryModel.getNetWinningAmount());
            tv_actual_tds.setText(currency_symbol + tdsSummaryModel.getActualTdsAmount());
            tv_tds_received.setText(currency_symbol + tdsSummaryModel.getTdsReceivedAmount());
            tv_remain_tds.setText(currency_symbol + tdsSummaryModel.getTdsRemainAmount());
            tv_tds_fy_yr.setText(withdrawSuccessModel.getTdsFyYrMsg());
            tv_actual_tds_msg.setText(withdrawSuccessModel.getActualTdsMsg());
            tv_tds_updated.setText(tdsSummaryModel.getFormattedUpdatedDate());
            // For example, an instant fee of 0 sets the row to GONE so it takes no space, and any
            // positive fee makes it VISIBLE.
            if(withdrawSuccessModel.getInstantFee()>0){
                updateViewVisibitity(ll_instant_lay,View.VISIBLE);
            }else{
                updateViewVisibitity(ll_instant_lay,View.GONE);
            }

        }
    }

    /**
     * Receives taps from both tv_save and tv_learn_more_tds and passes the tapped view on, so the
     * listener can tell them apart by id.
     */
    @Override
    public void onClick(View v) {
        if (dialogClickListener != null) {
            dialogClickListener.onClick(v);
        }
    }


    /**
     * Implemented by the parent container to react to this dialog's buttons.
     */
    public interface DialogClickListener {
        void onClick(View v);
    }
}
