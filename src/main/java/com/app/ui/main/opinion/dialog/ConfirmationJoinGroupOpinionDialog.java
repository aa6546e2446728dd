/*
 * Shows a centered confirmation dialog before the user joins a group opinion. On creation it reads
 * the opinion id, answer and slots from its arguments and sends a pre-join request. Until that
 * request answers, a loader stays visible and the summary card stays hidden. The returned pre-join
 * model either goes to the listener's lowBalance when need_pay is positive, or fills the balance,
 * entry, bonus, discount and pay rows. The join button calls the listener's onProceed; the
 * listener is set only through setConfirmationJoinContestListener, so each listener call is
 * skipped or replaced by dismiss when it is null.
 */
package com.app.ui.main.opinion.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CreatePrivateContestRequestModel;
import com.app.model.webrequestmodel.CustomerJoinOpinionRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.utilities.DeviceScreenUtil;

/**
 * Clicks and web responses both come back to this fragment, because it passes itself as the click
 * listener and as the request callback.
 */
public class ConfirmationJoinGroupOpinionDialog extends AppBaseDialogFragment {

/////////////////////////////////////////////// Variable Declaration Started  ///////////////////////////////////////////////


    CardView cv_data;

    ImageView iv_close;
    ImageView iv_info;

    /**
     * These rows are filled only in setupData's enough-balance branch, from the text getters of
     * preJoinedModel.
     */
    TextView tv_remain_balance;
    TextView tv_entry;
    TextView tv_cash_bonus;
    TextView tv_used_discount;
    TextView tv_pay;
    TextView tv_join_contest;
    TextView tv_bottom_message;

    /**
     * The divider and the discount row are shown together or hidden together, depending on the
     * used discount.
     */
    View view_discount;
    LinearLayout ll_discount_view;
    /**
     * The loader is visible from initializeComponent until setupData fills the card; the
     * low-balance branch leaves it showing.
     */
    RelativeLayout rl_dialog_wait;
    TextView tv_loader_msg;

    /**
     * It is null unless the caller set it, and every use checks for that first.
     */
    ConfirmationJoinContestListener confirmationJoinContestListener;
    /**
     * It stays null until a successful pre-join response is handled.
     */
    CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel;

    /////////////////////////////////////////////// Variable Declaration End  ///////////////////////////////////////////////


    public static ConfirmationJoinGroupOpinionDialog getInstance(Bundle bundle) {
        // The getters read the argument keys DATA (answer), DATA2 (request JSON), DATA3 (opinion
        // id) and DATA4 (slots).
        ConfirmationJoinGroupOpinionDialog dialog = new ConfirmationJoinGroupOpinionDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * It returns an empty string when there are no arguments or the DATA key is absent.
     */
    public String getCustomerAnswer() {
        String response = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            response = bundle.getString("DATA", "");
        }
        return response;
    }

    /**
     * Slots come from the DATA4 argument.
     */
    public String getSlots() {
        String response = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            response = bundle.getString("DATA4", "");
        }
        return response;
    }


    /**
     * The id is kept as a string here and is parsed to a long only when the request is built.
     */
    public String getOpinionId() {
        String opinionId = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            opinionId = bundle.getString("DATA3", "");
        }
        return opinionId;
    }

    /**
     * The DATA2 string is parsed with Gson into the request model; it returns null when
     * isValidString rejects the string, for example when the key is absent and the default empty
     * string is used.
     */
    public CreatePrivateContestRequestModel getPrivateContestRequestModel() {
        Bundle bundle = getArguments();
        String requestDataString = bundle.getString("DATA2", "");
        if (isValidString(requestDataString)) {
            Gson gson = new Gson();
            return gson.fromJson(requestDataString, CreatePrivateContestRequestModel.class);
        } else {
            return null;
        }
    }

    public void setConfirmationJoinContestListener(ConfirmationJoinContestListener confirmationJoinContestListener) {
        this.confirmationJoinContestListener = confirmationJoinContestListener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The window attributes are edited in place: width is DeviceScreenUtil's width for factor
        // 0.9, height wraps the content and the backdrop dims at 0.8.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DeviceScreenUtil.getInstance().getWidth(0.9f);
        params.dimAmount = 0.8f;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirm_join_contest;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        cv_data = getView().findViewById(R.id.cv_data);
        // INVISIBLE rather than GONE keeps the card's space in the layout while the loader sits
        // over it.
        updateViewVisibitity(cv_data, View.INVISIBLE);

        iv_close = getView().findViewById(R.id.iv_close);
        iv_info = getView().findViewById(R.id.iv_info);

        tv_remain_balance = getView().findViewById(R.id.tv_remain_balance);
        tv_entry = getView().findViewById(R.id.tv_entry);
        tv_cash_bonus = getView().findViewById(R.id.tv_cash_bonus);
        tv_used_discount = getView().findViewById(R.id.tv_used_discount);
        tv_pay = getView().findViewById(R.id.tv_pay);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        tv_bottom_message = getView().findViewById(R.id.tv_bottom_message);
        view_discount = getView().findViewById(R.id.view_discount);
        ll_discount_view = getView().findViewById(R.id.ll_discount_view);
        rl_dialog_wait = getView().findViewById(R.id.rl_dialog_wait);
        tv_loader_msg = getView().findViewById(R.id.tv_loader_msg);
        tv_loader_msg.setText("");

        updateViewVisibitity(rl_dialog_wait, View.VISIBLE);

        iv_close.setOnClickListener(this);
        iv_info.setOnClickListener(this);

        tv_join_contest.setOnClickListener(this);

        // The bottom message is set at once, while the rest of the content waits for the network
        // response that callPreJoinOpinion starts.
        updateBottomMessage();

        callPreJoinOpinion();
    }


    /**
     * The text is the settings' JOIN_CONTEST_MESSAGE, or empty when there is no user or no
     * settings.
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
    public void onClick(View viewClicked) {
        int id = viewClicked.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_info) {
            showCashBonusToolTip();
        } else if (id == R.id.tv_join_contest) {
            // With no listener set, a tap on join does nothing.
            if (confirmationJoinContestListener != null) {
                confirmationJoinContestListener.onProceed();
            }
        }
    }


    /**
     * The Balloon tooltip opens below the info icon with its arrow pointing up; it uses white text
     * on a black background.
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
     * A null model closes the dialog, and a need_pay of zero or less fills and shows the summary
     * card.
     */
    private void setupData() {
        if (preJoinedModel != null) {

            // A positive need_pay means the balance is short. The wallet from the response is
            // saved to the user and prefs first, so the lowBalance handler sees fresh figures. The
            // card and loader are left untouched in this branch. Without a listener (the dialog
            // was recreated) the dialog closes instead.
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
                // Affiliate users get one more term in the balance label.
                String firstText = "";
                if (!getUserModel().isAffiliate()) {
                    firstText = "Deposit + Winning = ";
                } else {
                    firstText = "Deposit + Winning + Affiliate = ";
                }
                // For example, with currency_symbol "$" and remain text "50.00", a non-affiliate
                // user sees "Deposit + Winning = $50.00".
                tv_remain_balance.setText(firstText + currency_symbol + preJoinedModel.getRemainBalancetext());
                tv_entry.setText(currency_symbol + preJoinedModel.getEnteryFeestext());
                // Bonus and discount are shown as deductions, for example "- $5.00".
                tv_cash_bonus.setText("- " + currency_symbol + preJoinedModel.getUsedBonusText());
                tv_used_discount.setText("- " + currency_symbol + preJoinedModel.getUsedDiscountText());
                tv_pay.setText(currency_symbol + preJoinedModel.getToPayText());

                // A used_discount of 0 hides both the divider and the row, so the dialog shows no
                // zero discount line.
                if (preJoinedModel.getUsed_discount() > 0) {
                    updateViewVisibitity(view_discount, View.VISIBLE);
                    updateViewVisibitity(ll_discount_view, View.VISIBLE);
                } else {
                    updateViewVisibitity(view_discount, View.GONE);
                    updateViewVisibitity(ll_discount_view, View.GONE);
                }
                // Only this branch reveals the card and removes the loader.
                updateViewVisibitity(cv_data, View.VISIBLE);
                updateViewVisibitity(rl_dialog_wait, View.GONE);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        // The value 0 means the dialog hosts no child fragment container.
        return 0;
    }


    /////////////////////////////////////////////// API call Started ///////////////////////////////////////////////////


    private void callPreJoinOpinion() {
        // The request sends the opinion id from DATA3 parsed with Long.parseLong, plus the answer
        // and slots strings; the reply arrives in onWebRequestResponse.
        CustomerJoinOpinionRequestModel customerJoinOpinionRequestModel = new CustomerJoinOpinionRequestModel();
        customerJoinOpinionRequestModel.opinion_id = Long.parseLong(getOpinionId());
        customerJoinOpinionRequestModel.customer_answer = getCustomerAnswer();
        customerJoinOpinionRequestModel.slots = getSlots();
        getWebRequestHelper().customerPreJoinGroupOpinion(customerJoinOpinionRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // These two response codes close the dialog before the request id is checked, whatever
        // request they belong to.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            dismiss();
        } else if (webRequest.getWebRequestId() == 114) {
            handleCustomerPreJoinOpinionResponse(webRequest);
        }
    }


    private void handleCustomerPreJoinOpinionResponse(WebRequest webRequest) {
        // A null response model returns early and leaves the loader on screen.
        CustomerJoinContestResponseModel customerPrejoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerPrejoinContestResponseModel == null) return;
        if (customerPrejoinContestResponseModel.isError()) {
            // Both branches touch the UI only while isValidActivity holds; otherwise the response
            // is dropped.
            if (isValidActivity()) {
                displayErrorDialog(customerPrejoinContestResponseModel.getMessage());
                // The server message is shown in an error dialog before this dialog closes.
                dismiss();
            }
        } else {
            if (isValidActivity()) {
                preJoinedModel = customerPrejoinContestResponseModel.getData();
                setupData();
            }
        }
    }



    /////////////////////////////////////////////// API call Ended ///////////////////////////////////////////////////


    public interface ConfirmationJoinContestListener {
        /**
         * It is called when the user taps join on a filled summary.
         */
        public void onProceed();

        /**
         * It receives the model whose need_pay is positive, after any wallet in it has been saved
         * to the user.
         */
        public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel);
    }

}
