/*
 * Shows the contest confirmation card for joining an opinion entry. It requests a pre-join quote
 * for the selected match and opinion, then either shows the fee breakdown or passes the quote to
 * the listener as low balance. initializeComponent binds the views, keeps the card hidden behind
 * the wait overlay and calls callPreJoinOpinion. The reply reaches onWebRequestResponse, and
 * handleCustomerPreJoinOpinionResponse stores it in preJoinedModel before setupData picks the
 * outcome. Only one kind of request is sent, only request id 114 is handled, and base-class
 * response handling is not invoked.
 */
package com.app.ui.main.cricket.dialogs.joinconfirmdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CreatePrivateContestRequestModel;
import com.app.model.webrequestmodel.CustomerJoinOpinionRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.utilities.DeviceScreenUtil;

public class ConfirmationJoinOpinionDialog extends AppBaseDialogFragment {

    ImageView iv_close;
    ImageView iv_info;

    TextView tv_remain_balance;
    TextView tv_entry;
    TextView tv_cash_bonus;
    TextView tv_used_discount;
    TextView tv_pay;

    TextView tv_join_contest;
    TextView tv_bottom_message;
    CardView cv_data;

    RelativeLayout rl_dialog_wait;
    TextView tv_loader_msg;

    ConfirmationJoinContestListener confirmationJoinContestListener;
    CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel;

    /**
     * Arguments read by the getters below: "DATA" is the customer's answer, "DATA3" is the opinion
     * id as a numeric string and "DATA4" holds the slots.
     */
    public static ConfirmationJoinOpinionDialog getInstance(Bundle bundle) {
        ConfirmationJoinOpinionDialog dialog = new ConfirmationJoinOpinionDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The match comes from the application-wide selection. A null match stops the request and the
     * overlay stays up.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Gives an empty string when absent; it is sent unchanged as customer_answer.
     */
    public String getCustomerAnswer() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getString("DATA", "") : "";
    }
    /**
     * The slots stay as text and are sent unchanged; nothing parses them here.
     */
    public String getSlots() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getString("DATA4", "") : "";
    }

    /**
     * Gives an empty string when absent. Its value must still be a numeric string, because
     * callPreJoinOpinion parses it.
     */
    public String getOpinionId() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getString("DATA3", "") : "";
    }

    /**
     * Gson builds a new object from the DATA2 JSON on each call. A value that fails isValidString
     * gives null.
     */
    public CreatePrivateContestRequestModel getPrivateContestRequestModel() {
        Bundle bundle = getArguments();
        String val = bundle.getString("DATA2", "");
        if (isValidString(val)) {
            return new Gson().fromJson(val, CreatePrivateContestRequestModel.class);
        } else {
            return null;
        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirm_join_contest;
    }

    public void setConfirmationJoinContestListener(ConfirmationJoinContestListener confirmationJoinContestListener) {
        this.confirmationJoinContestListener = confirmationJoinContestListener;
    }

    /**
     * Centers the window, wraps its height, takes its width from DeviceScreenUtil with factor
     * 0.9f, and dims the background at 0.8.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.windowAnimations = R.style.FullScreenDialogStyle;
        wlp.gravity = Gravity.CENTER;

        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = DeviceScreenUtil.getInstance().getWidth(0.9f);
        wlp.dimAmount = 0.8f;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        cv_data = (CardView) getView().findViewById(R.id.cv_data);
        // The card stays INVISIBLE, keeping its layout space, and the overlay stays VISIBLE until
        // setupData has set every amount.
        updateViewVisibitity(cv_data, View.INVISIBLE);
        iv_close = (ImageView) getView().findViewById(R.id.iv_close);
        iv_info = (ImageView) getView().findViewById(R.id.iv_info);
        tv_remain_balance = (TextView) getView().findViewById(R.id.tv_remain_balance);
        tv_entry = (TextView) getView().findViewById(R.id.tv_entry);
        tv_cash_bonus = (TextView) getView().findViewById(R.id.tv_cash_bonus);
        tv_used_discount = (TextView) getView().findViewById(R.id.tv_used_discount);
        tv_pay = (TextView) getView().findViewById(R.id.tv_pay);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        tv_bottom_message = (TextView) getView().findViewById(R.id.tv_bottom_message);
        rl_dialog_wait = (RelativeLayout) getView().findViewById(R.id.rl_dialog_wait);
        tv_loader_msg = (TextView) getView().findViewById(R.id.tv_loader_msg);
        // The overlay shows no message while the request runs.
        tv_loader_msg.setText("");
        updateViewVisibitity(rl_dialog_wait, View.VISIBLE);
        iv_close.setOnClickListener(this);
        iv_info.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);
        updateBottomMessage();
        // The request is sent only after every view is bound, since the reply writes into them.
        callPreJoinOpinion();
    }


    /**
     * Shows the stored user's join message, or empty text when the user or the settings are
     * missing.
     */
    private void updateBottomMessage() {
        UserModel userModel = getUserModel();
        if (userModel != null && userModel.getSettings() != null) {
            tv_bottom_message.setText(userModel.getSettings().getJOIN_CONTEST_MESSAGE());
        } else {
            tv_bottom_message.setText("");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.iv_info:
                showCashBonusToolTip();
                break;
            // Joining is delegated to the listener. With no listener set, the tap is ignored and
            // the dialog remains.
            case R.id.tv_join_contest:
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.onProceed();
                }
                break;
        }
    }

    /**
     * Each tap builds a new Balloon below the info icon, with fixed white-on-black text.
     */
    private void showCashBonusToolTip() {

        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Cash bonus used from total entry fees per contest.")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack))
                .setPadding(5)
                .build();
        balloon.showAlignBottom(iv_info);
    }

    private void setupData() {
        // A successful response without data closes the dialog.
        if (preJoinedModel == null) {
            dismiss();
            return;
        }
        // A positive need_pay routes to lowBalance instead of showing the summary. The returned
        // wallet is first written into the stored user and persisted. The card stays hidden here.
        // Without a listener (the dialog was recreated) the dialog closes instead.
        if (preJoinedModel.getNeed_pay() > 0) {
            UserModel userModel = getUserModel();
            if (preJoinedModel.getWallet() != null && userModel != null) {
                userModel.setWallet(preJoinedModel.getWallet());
                updateUserInPrefs();
            }
            if (confirmationJoinContestListener != null) {
                confirmationJoinContestListener.lowBalance(preJoinedModel);
            } else {
                dismiss();
            }
        } else {
            String baseText;
            // Affiliate users see an extra Affiliate term. A non-affiliate sees "Deposit + Winning
            // = " then the currency symbol and the remaining balance text.
            if (!getUserModel().isAffiliate()){
                baseText = "Deposit + Winning = ";
            }else{
                baseText = "Deposit + Winning + Affiliate = ";
            }
            tv_remain_balance.setText(baseText + currency_symbol + preJoinedModel.getRemainBalancetext());
            tv_entry.setText(currency_symbol + preJoinedModel.getEnteryFeestext());
            // All amounts are preformatted text from the response. Bonus and discount carry a
            // minus sign as deductions from the entry fee.
            tv_cash_bonus.setText("- " + currency_symbol + preJoinedModel.getUsedBonusText());
            tv_used_discount.setText("- " + currency_symbol + preJoinedModel.getUsedDiscountText());
            tv_pay.setText(currency_symbol + preJoinedModel.getToPayText());
            // The card is revealed and the overlay removed only after all fields are set.
            updateViewVisibitity(cv_data, View.VISIBLE);
            updateViewVisibitity(rl_dialog_wait, View.GONE);
        }
    }

    /**
     * Unlike the contest dialogs, there is no private-contest branch and no entry fee. One request
     * is built from the match id, the opinion id, the answer and the slots.
     */
    private void callPreJoinOpinion() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }
            CustomerJoinOpinionRequestModel requestModel = new CustomerJoinOpinionRequestModel();
            requestModel.match_unique_id = matchModel.getMatch_id();
            // Long.parseLong throws NumberFormatException on an empty or non-numeric id, so DATA3
            // has to hold digits.
            requestModel.match_opinion_id = Long.parseLong(getOpinionId());
            requestModel.customer_answer = getCustomerAnswer();
        requestModel.slots = getSlots();
            getWebRequestHelper().customerPreJoinOpinion(requestModel, this);
    }

    /**
     * Response codes 412 and 401 close the dialog before the id check. Request id 114 is parsed,
     * and any other response is dropped.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        switch (webRequest.getResponseCode()) {
            case 412:
            case 401:
                this.dismiss();
                return;
        }

        switch (webRequest.getWebRequestId()) {
            case 114:
                handleCustomerPreJoinOpinionResponse(webRequest);
                break;
        }
    }

    /**
     * A null parsed body changes nothing and the overlay remains. The activity check keeps view
     * updates from running after the host is gone. When the error flag is set, the server message
     * is shown and the dialog closes.
     */
    private void handleCustomerPreJoinOpinionResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerPreJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerPreJoinContestResponseModel == null) {
            return;
        }
        if (!customerPreJoinContestResponseModel.isError()) {
            if (isValidActivity()) {
                this.preJoinedModel = customerPreJoinContestResponseModel.getData();
                setupData();
            }
        } else if (isValidActivity()) {
            displayErrorDialog(customerPreJoinContestResponseModel.getMessage());
            this.dismiss();
        }
    }


    /**
     * Returns 0 because no child fragment container is hosted.
     */
    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    /**
     * The host implements both callbacks: onProceed on a join tap, and lowBalance with the quote
     * when payment is still needed.
     */
    public interface ConfirmationJoinContestListener {
        void onProceed();

        void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel);
    }
}
