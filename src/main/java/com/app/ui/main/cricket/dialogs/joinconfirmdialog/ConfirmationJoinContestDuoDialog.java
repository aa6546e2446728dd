/*
 * Shows a centered card that confirms joining a contest with a duo combination. It first asks the
 * server for a pre-join quote, then either shows the fee breakdown or hands the quote to the
 * listener. initializeComponent binds the views, hides the card behind a wait overlay and starts
 * callPreJoinContest. callPreJoinContest sends a private-contest request when the arguments hold a
 * serialized request and a team id, and a duo pre-join request otherwise. The reply passes through
 * onWebRequestResponse into handleCustomerPreJoinContestResponse, which stores preJoinedModel and
 * lets setupData choose the outcome. The host sets the listener after getInstance; a join tap
 * reaches onProceed only through it.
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
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.utilities.DeviceScreenUtil;

public class ConfirmationJoinContestDuoDialog extends AppBaseDialogFragment {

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
     * The bundle becomes the fragment arguments, so every getter below re-reads it. Keys read are
     * DATA (contest id, long), DATA2 (private contest request as JSON), DATA3 (team id), DATA4
     * (entry fee text) and DATA8 (duo combination id, int).
     */
    public static ConfirmationJoinContestDuoDialog getInstance(Bundle bundle) {
        ConfirmationJoinContestDuoDialog dialog = new ConfirmationJoinContestDuoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The match comes from the application-wide selection, not the arguments. When it is null,
     * callPreJoinContest sends nothing and the wait overlay stays up.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * -1 marks a missing contest id, whether there are no arguments or no DATA key;
     * callPreJoinContest closes the dialog on it.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getLong("DATA", -1) : -1;
    }

    /**
     * Defaults to 0 when absent, and that 0 is sent as duo_comb_id unchanged.
     */
    public int getDuoCombId() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getInt("DATA8", 0) : 0;
    }

    public String getSelectedTeamId() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getString("DATA3", "") : "";
    }

    /**
     * Gson builds a new object on every call, so setting pre_join on one result does not change
     * the next call's result. A value that fails isValidString gives null, which selects the duo
     * pre-join path.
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

    /**
     * An empty result leaves entry_fees unset in the duo request.
     */
    public String getEntryFee() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getString("DATA4", "") : "";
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
     * 0.9f, and dims what lies behind it at 0.8.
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
        // The card starts INVISIBLE and the wait overlay VISIBLE, so no figures show until
        // setupData fills them. INVISIBLE keeps the card's space in the layout.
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
        // The overlay shows with no message while the pre-join request is in flight.
        tv_loader_msg.setText("");
        updateViewVisibitity(rl_dialog_wait, View.VISIBLE);
        iv_close.setOnClickListener(this);
        iv_info.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);
        // The message and the request start only after every view is bound, because setupData
        // later writes to these TextViews.
        updateBottomMessage();
        callPreJoinContest();
    }


    /**
     * Shows the join message from the stored user's settings, or empty text when the user or the
     * settings are missing.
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
            // The join itself is left to the listener. Without one the tap does nothing and the
            // dialog stays open.
            case R.id.tv_join_contest:
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.onProceed();
                }
                break;
        }
    }

    /**
     * A new Balloon is built on each tap and anchored below the info icon, with fixed text in
     * white on black.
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

    /**
     * Runs only after a successful response, and a null data payload closes the dialog. When
     * need_pay is above 0, the wallet from the response is saved to the stored user before
     * lowBalance is called, and the card stays hidden. When need_pay is 0 or less, the summary is
     * filled.
     */
    private void setupData() {
        if (preJoinedModel == null) {
            dismiss();
            return;
        }
        if (preJoinedModel.getNeed_pay() > 0) {
            UserModel userModel = getUserModel();
            if (preJoinedModel.getWallet() != null && userModel != null) {
                userModel.setWallet(preJoinedModel.getWallet());
                updateUserInPrefs();
            }
            // A dialog recreated by the system has no listener to send the user to add cash, so it
            // closes instead.
            if (confirmationJoinContestListener != null) {
                confirmationJoinContestListener.lowBalance(preJoinedModel);
            } else {
                dismiss();
            }
        } else {
            String baseText;
            // Affiliate users get an extra Affiliate term in the label. A non-affiliate sees
            // "Deposit + Winning = " followed by the currency symbol and the remaining balance
            // text.
            if (!getUserModel().isAffiliate()){
                baseText = "Deposit + Winning = ";
            }else{
                baseText = "Deposit + Winning + Affiliate = ";
            }
            tv_remain_balance.setText(baseText + currency_symbol + preJoinedModel.getRemainBalancetext());
            // Every amount comes from preformatted text in the response; nothing is computed here.
            // Bonus and discount get a leading minus because they are deductions from the entry
            // fee.
            tv_entry.setText(currency_symbol + preJoinedModel.getEnteryFeestext());
            tv_cash_bonus.setText("- " + currency_symbol + preJoinedModel.getUsedBonusText());
            tv_used_discount.setText("- " + currency_symbol + preJoinedModel.getUsedDiscountText());
            tv_pay.setText(currency_symbol + preJoinedModel.getToPayText());
            // The card shows and the overlay goes only once all fields are set, so a half-filled
            // summary is never visible.
            updateViewVisibitity(cv_data, View.VISIBLE);
            updateViewVisibitity(rl_dialog_wait, View.GONE);
        }
    }

    /**
     * Both branches reply through handleCustomerPreJoinContestResponse. The private branch needs a
     * parsed request and a valid team id, and marks the request pre_join "Y" with that team
     * attached before sending it through createPrivateContest.
     */
    private void callPreJoinContest() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }
        CreatePrivateContestRequestModel createPrivateContestRequestModel = getPrivateContestRequestModel();
        if (createPrivateContestRequestModel != null && isValidString(getSelectedTeamId())) {
            createPrivateContestRequestModel.pre_join = "Y";
            createPrivateContestRequestModel.team_id = getSelectedTeamId();
            getWebRequestHelper().createPrivateContest(createPrivateContestRequestModel, this);
        } else {

            // Without a contest id there is nothing to quote, so the dialog closes before any
            // request is sent.
            long id = getMatchContestId();
            if (id == -1) {
                dismiss();
                return;
            }
            CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
            customerJoinContestRequestModel.match_unique_id = matchModel.getMatch_id();
            customerJoinContestRequestModel.match_contest_id = id;
            // The single team id string from DATA3 is sent as customer_team_ids.
            customerJoinContestRequestModel.customer_team_ids = getSelectedTeamId();
            customerJoinContestRequestModel.duo_comb_id = getDuoCombId();
            if (isValidString(getEntryFee())) {
                customerJoinContestRequestModel.entry_fees = getEntryFee();
            }

            getWebRequestHelper().customerPreJoinContestDuo(customerJoinContestRequestModel, this);
        }
    }

    /**
     * Request id 58 skips the base-class handling; every other id passes through it first. A 412
     * or 401 response code then closes the dialog before parsing. Request ids 37 and 58 share one
     * handler, and other ids are ignored here.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        if (webRequest.getWebRequestId() != 58) {
            super.onWebRequestResponse(webRequest);
        }
        switch (webRequest.getResponseCode()) {
            case 412:
            case 401:
                this.dismiss();
                return;
        }

        switch (webRequest.getWebRequestId()) {
            case 37:
                handleCustomerPreJoinContestResponse(webRequest);
                break;
            case 58:
                handleCustomerPreJoinContestResponse(webRequest);
                break;
        }
    }

    

    /**
     * A null parsed body does nothing, which leaves the overlay showing. The activity check keeps
     * view work from running once the host is gone. When the error flag is set, the server message
     * goes to an error dialog and this dialog closes.
     */
    private void handleCustomerPreJoinContestResponse(WebRequest webRequest) {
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
     * Returns 0 because this dialog hosts no child fragment container.
     */
    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    /**
     * The host implements both callbacks: onProceed fires on a join tap, and lowBalance fires when
     * the quote needs payment, with the quote passed along.
     */
    public interface ConfirmationJoinContestListener {
        void onProceed();

        void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel);
    }
}
