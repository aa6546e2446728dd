/*
 * Shows a bottom-sheet dialog where the user picks an answer to an opinion question and a number
 * of trades, then joins the opinion through a confirmation dialog and a web request. The opinion
 * arrives in the arguments as Gson JSON, along with the preselected option letter and the
 * commission texts. initializeComponent binds the views, restores the selection and seeds the
 * trade count at 1. Each change of option or trade count runs getPutData, which recomputes stake,
 * payout and return and highlights any matching quick-amount chip. Submit opens
 * ConfirmationJoinOpinionDialog; on proceed callJoinOpinion posts the join, and a successful
 * response updates the wallet and closes both dialogs, while low balance leads to the add-cash
 * screen.
 */
package com.app.ui.main.cricket.contestopinion.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MatchModel;
import com.app.model.OpinionDataModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinOpinionRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.dialogs.joinconfirmdialog.ConfirmationJoinOpinionDialog;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebServices;
import com.utilities.DeviceScreenUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the single click listener for the option rows, the quick-amount chips and the submit
 * button, and onClick dispatches on the view id.
 */
public class CustomerOpinionConfrimDialog extends AppBaseDialogFragment {
    /**
     * Host-supplied callback, stored by setDialogClickListener.
     */
    private DialogClickListener dialogClickListener;
    /**
     * Controls the sheet's state; moving it to hidden leads to dismiss() through the callback
     * registered in initializeBottomSheet.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout bottom_sheet;
    private TextView tv_opinion_entry_fee,tv_opinion_question, tv_opinion_a, tv_opinion_b, tv_opinion_c, tv_opinion_d,tv_total_slots,
            tv_opinion_a_fee, tv_opinion_b_fee, tv_opinion_c_fee, tv_opinion_d_fee, tv_slot1, tv_slot2,tv_slot3, tv_slot4,
            tv_put_amount, tv_get_amount, tv_get_amount_per, tv_total_net_profit_msg,tv_terms,tv_submit;
    private LinearLayout ll_option_a, ll_option_b, ll_option_c, ll_option_d,  ll_amount1, ll_amount2, ll_amount3,ll_amount4,ll_tolal_slots;
    private CardView cv_data;
    private EditText et_slot;
    /**
     * Parsed once in initializeComponent. Later methods assume it is non-null, which holds because
     * a null result dismisses before any listener is attached.
     */
    OpinionDataModel opinionDataModel;
    /**
     * Kept so that both the join response and the low-balance callback can dismiss the
     * confirmation that is currently showing.
     */
    ConfirmationJoinOpinionDialog confirmationJoinOpinionDialog;

    /**
     * Letter of the chosen option. It starts from the DATA1 argument, option clicks replace it,
     * and it is empty when no option is given.
     */
    String customer_answer ="";
    /**
     * Per-trade win amount of the chosen option. It stays 0 until an option a, b, c or d is
     * chosen, so until then the payout shows 0.
     */
    float customer_answer_win =0;



    /**
     * Callers pass DATA1 (option letter), DATA2 (opinion JSON), DATA3 (payout commission text) and
     * DATA4 (sell commission text), which the getters below read.
     */
    public static CustomerOpinionConfrimDialog getInstance(Bundle args) {
        CustomerOpinionConfrimDialog dialog = new CustomerOpinionConfrimDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Builds a new model from the DATA2 JSON on each call. A missing bundle or key gives null,
     * which makes initializeComponent dismiss the dialog.
     */
    private OpinionDataModel getOpinionData() {
        Bundle bundle = getArguments();
        if (bundle == null || !bundle.containsKey("DATA2"))
            return null;
        return new Gson().fromJson(bundle.getString("DATA2"), OpinionDataModel.class);
    }

    /**
     * Never returns null: missing arguments and a missing key both give an empty string, so the
     * equals checks in initializeComponent need no null guard.
     */
    public String getOption() {
        Bundle bundle = getArguments();
       return bundle != null ? bundle.getString("DATA1", "") : "";
    }



    /**
     * Inserted as-is into the net-profit notice, so "2" gives "A fee of 2% will be imposed on the
     * total Net Profit".
     */
    public String getPayoutComm() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getString("DATA3", "") : "";
    }

    public String getSellComm() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getString("DATA4", "") : "";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_board_opinion_confrim;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.FullScreenDialogStyle;
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.width= DeviceScreenUtil.getInstance().getWidth(1f);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }


    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public boolean handleOnBackPress() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        return true;
    }

    @Override
    public boolean handleOnCancel() {
        // Uses the same route as back press, so a cancel also ends in the sheet callback.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        return true;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        opinionDataModel =getOpinionData();
        if(opinionDataModel==null){
            dismiss();
            return;
        }


        // Seeds the answer from the arguments so that submit works without an option click.
        customer_answer =getOption();


        cv_data = getView().findViewById(R.id.cv_data);

        tv_opinion_question = getView().findViewById(R.id.tv_opinion_question);
        tv_opinion_a = getView().findViewById(R.id.tv_opinion_a);
        tv_opinion_b = getView().findViewById(R.id.tv_opinion_b);
        tv_opinion_c = getView().findViewById(R.id.tv_opinion_c);
        tv_opinion_d = getView().findViewById(R.id.tv_opinion_d);

        tv_opinion_a_fee = getView().findViewById(R.id.tv_opinion_a_fee);
        tv_opinion_b_fee = getView().findViewById(R.id.tv_opinion_b_fee);
        tv_opinion_c_fee = getView().findViewById(R.id.tv_opinion_c_fee);
        tv_opinion_d_fee = getView().findViewById(R.id.tv_opinion_d_fee);

        tv_total_slots = getView().findViewById(R.id.tv_total_slots);
        ll_tolal_slots = getView().findViewById(R.id.ll_tolal_slots);

        // INVISIBLE, unlike GONE, keeps the row's space in the layout when the trade total is
        // hidden.
        if (opinionDataModel.isNeedToShowTotalTrades()) {
            updateViewVisibitity(ll_tolal_slots, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_tolal_slots, View.INVISIBLE);
        }
        tv_opinion_entry_fee = getView().findViewById(R.id.tv_opinion_entry_fee);

        ll_option_a = getView().findViewById(R.id.ll_option_a);
        ll_option_b = getView().findViewById(R.id.ll_option_b);
        ll_option_c = getView().findViewById(R.id.ll_option_c);
        ll_option_d = getView().findViewById(R.id.ll_option_d);

        ll_amount1 = getView().findViewById(R.id.ll_amount1);
        ll_amount2 = getView().findViewById(R.id.ll_amount2);
        ll_amount3 = getView().findViewById(R.id.ll_amount3);
        ll_amount4 = getView().findViewById(R.id.ll_amount4);

        tv_put_amount =getView().findViewById(R.id.tv_put_amount);
        tv_get_amount =getView().findViewById(R.id.tv_get_amount);
        tv_get_amount_per = getView().findViewById(R.id.tv_get_amount_per);


        tv_slot1 = getView().findViewById(R.id.tv_slot1);
        tv_slot2 = getView().findViewById(R.id.tv_slot2);
        tv_slot3 = getView().findViewById(R.id.tv_slot3);
        tv_slot4 = getView().findViewById(R.id.tv_slot4);

        tv_submit = getView().findViewById(R.id.tv_submit);
        tv_terms = getView().findViewById(R.id.tv_terms);

        tv_total_net_profit_msg =getView().findViewById(R.id.tv_total_net_profit_msg);
        tv_total_net_profit_msg.setText("A fee of "+getPayoutComm()+"% will be imposed on the total Net Profit");

        // The tags hold the trade counts that the chips write into et_slot. updateSelectedSlot
        // matches 10, 20, 50 and 100 against the typed count, so a change to one needs the same
        // change to the other.
        tv_slot1.setTag("10");
        tv_slot2.setTag("20");
        tv_slot3.setTag("50");
        tv_slot4.setTag("100");


        // An already answered opinion keeps its option locked
        if (opinionDataModel.getCustomerData() != null) {
            ll_option_a.setOnClickListener(null);
            ll_option_b.setOnClickListener(null);
            ll_option_c.setOnClickListener(null);
            ll_option_d.setOnClickListener(null);
        } else {
            ll_option_a.setOnClickListener(this);
            ll_option_b.setOnClickListener(this);
            ll_option_c.setOnClickListener(this);
            ll_option_d.setOnClickListener(this);
        }



        // The amount chips stay clickable even when the option is locked.
        ll_amount1.setOnClickListener(this);
        ll_amount2.setOnClickListener(this);
        ll_amount3.setOnClickListener(this);
        ll_amount4.setOnClickListener(this);

        tv_submit.setOnClickListener(this);



        initializeBottomSheet();

        tv_opinion_question.setText(opinionDataModel.getQuestion());
        tv_opinion_a.setText(opinionDataModel.getAnswer_a());
        tv_opinion_b.setText(opinionDataModel.getAnswer_b());
        tv_opinion_c.setText(opinionDataModel.getAnswer_c());
        tv_opinion_d.setText(opinionDataModel.getAnswer_d());

        // Each fee label is the currency symbol followed by that option's formatted win string.
        tv_opinion_a_fee.setText(currency_symbol + opinionDataModel.getOptionAWinString());
        tv_opinion_b_fee.setText(currency_symbol + opinionDataModel.getOptionBWinString());
        tv_opinion_c_fee.setText(currency_symbol + opinionDataModel.getOptionCWinString());
        tv_opinion_d_fee.setText(currency_symbol + opinionDataModel.getOptionDWinString());

        tv_total_slots.setText(opinionDataModel.getTotal_slot_buy()+" Trade");
        tv_opinion_entry_fee.setText("Entry fee-" + currency_symbol + opinionDataModel.getEntryFeeString()+"/Trade");



        // Compares the raw argument: "b" selects row b and loads its win amount. Any value other
        // than a to d leaves every row unselected and the win at 0.
        if (getOption().equals("a")) {
            ll_option_a.setSelected(true);
            customer_answer_win =opinionDataModel.getAnswer_a_win();
        }else {
            ll_option_a.setSelected(false);
        }

        if (getOption().equals("b")) {
            ll_option_b.setSelected(true);
            customer_answer_win =opinionDataModel.getAnswer_b_win();
        }else {
            ll_option_b.setSelected(false);
        }


        if (getOption().equals("c")) {
            ll_option_c.setSelected(true);
            customer_answer_win =opinionDataModel.getAnswer_c_win();
        }else {
            ll_option_c.setSelected(false);
        }


        if (getOption().equals("d")) {
            ll_option_d.setSelected(true);
            customer_answer_win =opinionDataModel.getAnswer_d_win();
        }else {
            ll_option_d.setSelected(false);
        }

        // An option whose answer text is empty is hidden with GONE, so a question with two answers
        // shows only rows a and b.
        if (opinionDataModel.getAnswer_a().isEmpty()) {
            updateViewVisibitity(ll_option_a, View.GONE);
        } else {
            updateViewVisibitity(ll_option_a, View.VISIBLE);
        }

        if (opinionDataModel.getAnswer_b().isEmpty()) {
            updateViewVisibitity(ll_option_b, View.GONE);
        } else {
            updateViewVisibitity(ll_option_b, View.VISIBLE);
        }

        if (opinionDataModel.getAnswer_c().isEmpty()) {
            updateViewVisibitity(ll_option_c, View.GONE);
        } else {
            updateViewVisibitity(ll_option_c, View.VISIBLE);
        }

        if (opinionDataModel.getAnswer_d().isEmpty()) {
            updateViewVisibitity(ll_option_d, View.GONE);
        } else {
            updateViewVisibitity(ll_option_d, View.VISIBLE);
        }


        // The watcher is attached before the initial "1", so setText recomputes the summary; the
        // explicit getPutData call below then recomputes it once more.
        et_slot = getView().findViewById(R.id.et_slot);
        et_slot.addTextChangedListener(textWatcher);

        et_slot.setText("1");

        getPutData();
        setupTermsButton();


    }

    /**
     * Starts the sheet collapsed and registers the state callback; onSlide does nothing.
     */
    private void initializeBottomSheet() {
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swipe-down, back and cancel all close the dialog through here.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // For example, tapping ll_amount3 writes "50"; the watcher runs getPutData, and
            // updateSelectedSlot then highlights ll_amount3.
            case R.id.ll_amount1:
                et_slot.setText(String.valueOf(tv_slot1.getTag()));
                break;

            case R.id.ll_amount2:
                et_slot.setText(String.valueOf(tv_slot2.getTag()));
                break;


            case R.id.ll_amount3:
                et_slot.setText(String.valueOf(tv_slot3.getTag()));
                break;

            case R.id.ll_amount4:
                et_slot.setText(String.valueOf(tv_slot4.getTag()));
                break;

            // Option rows behave like radio buttons, with one selected and the other three
            // cleared. These cases fire only when listeners were attached, that is, when the
            // opinion has no customer data.
            case R.id.ll_option_a:
                ll_option_a.setSelected(true);
                ll_option_b.setSelected(false);
                ll_option_c.setSelected(false);
                ll_option_d.setSelected(false);
                customer_answer ="a";
                customer_answer_win =opinionDataModel.getAnswer_a_win();
                getPutData();
                break;

            case R.id.ll_option_b:
                ll_option_b.setSelected(true);
                ll_option_a.setSelected(false);
                ll_option_c.setSelected(false);
                ll_option_d.setSelected(false);
                customer_answer ="b";
                customer_answer_win =opinionDataModel.getAnswer_b_win();
                getPutData();
                break;


            case R.id.ll_option_c:
                ll_option_b.setSelected(false);
                ll_option_a.setSelected(false);
                ll_option_c.setSelected(true);
                ll_option_d.setSelected(false);
                customer_answer ="c";
                customer_answer_win =opinionDataModel.getAnswer_c_win();
                getPutData();
                break;

            case R.id.ll_option_d:
                ll_option_b.setSelected(false);
                ll_option_a.setSelected(false);
                ll_option_c.setSelected(false);
                ll_option_d.setSelected(true);
                customer_answer ="d";
                customer_answer_win =opinionDataModel.getAnswer_d_win();
                getPutData();
                break;

            case R.id.tv_submit:
                // Passes the trimmed trade text as typed, and the option is whatever
                // customer_answer holds at that moment.
                long opinionId =opinionDataModel.getId();
                openConfirmJoinOpinion(et_slot.getText().toString().trim(), customer_answer,opinionId);
                break;

        }
    }


    private void getPutData(){
        // Treats an empty field as 0 trades, so all three labels show zero, then refreshes the
        // chip highlight at the end.
        String slot =et_slot.getText().toString().trim();

        if (slot.isEmpty()){
            slot ="0";
        }

        float entryFee = opinionDataModel.getEntry_fees();
        int slot_count = Integer.parseInt(slot);
        float won_fee =customer_answer_win;

        // Worked example: entry fee 5, option win 9, 10 trades gives put 50, get 90 and ((90 - 50)
        // / 50) * 100 = 80, shown as "+80%". The "+" is always prefixed, whatever the sign. With no
        // stake the return is 0.
        float final_put_amount = entryFee * slot_count;
        float final_get_amount =won_fee*slot_count;
        float final_get_per = final_put_amount > 0 ? ((final_get_amount-final_put_amount) / final_put_amount)*100 : 0;

        // The money amounts and the percentage all go through the same model formatter.
        String final_put_amount_str =opinionDataModel.getFormattedStringWithoutZero(final_put_amount);
        String final_get_amount_str =opinionDataModel.getFormattedStringWithoutZero(final_get_amount);
        String final_get_per_str =opinionDataModel.getFormattedStringWithoutZero(final_get_per);

        tv_put_amount.setText(currency_symbol+final_put_amount_str);
        tv_get_amount.setText(currency_symbol+final_get_amount_str);
        tv_get_amount_per.setText("+"+final_get_per_str+"%");

        updateSelectedSlot();


    }

    /**
     * Runs after every edit, including the programmatic setText calls from the chips and from
     * initializeComponent.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            getPutData();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Highlights only the chip whose value equals the typed count; any other number, such as 25,
     * clears all four. A value that parseInt rejects is caught, and the highlights stay as they
     * were.
     */
    private void updateSelectedSlot() {
        String slot = et_slot.getText().toString().trim();
        if (slot.isEmpty()) {
            slot = "0";
        }

        try {
            int my_slot = Integer.parseInt(slot);
            if (my_slot == 10) {
                ll_amount1.setSelected(true);
                ll_amount2.setSelected(false);
                ll_amount3.setSelected(false);
                ll_amount4.setSelected(false);
            } else if (my_slot == 20) {
                ll_amount1.setSelected(false);
                ll_amount2.setSelected(true);
                ll_amount3.setSelected(false);
                ll_amount4.setSelected(false);

            } else if (my_slot == 50) {
                ll_amount1.setSelected(false);
                ll_amount2.setSelected(false);
                ll_amount3.setSelected(true);
                ll_amount4.setSelected(false);

            } else if (my_slot == 100) {
                ll_amount1.setSelected(false);
                ll_amount2.setSelected(false);
                ll_amount3.setSelected(false);
                ll_amount4.setSelected(true);

            } else {
                ll_amount1.setSelected(false);
                ll_amount2.setSelected(false);
                ll_amount3.setSelected(false);
                ll_amount4.setSelected(false);
            }

        } catch (Exception e) {

        }

    }

    /**
     * Puts the answer under DATA, the trades under DATA4 and the opinion id as a string under
     * DATA3; these keys differ from this dialog's own argument keys.
     */
    private void openConfirmJoinOpinion(String slots, String customerAnswer, long opinionId) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", customerAnswer);
        bundle.putString("DATA4", slots);
        bundle.putString("DATA3", String.valueOf(opinionId));
        confirmationJoinOpinionDialog = ConfirmationJoinOpinionDialog.getInstance(bundle);
        confirmationJoinOpinionDialog.setConfirmationJoinContestListener(new ConfirmationJoinOpinionDialog.ConfirmationJoinContestListener() {
            // The join's answer comes back to this dialog, which closes once the join succeeds.
            @Override
            public void onProceed() {
                callJoinOpinion(slots, customerAnswer,opinionId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinOpinionDialog.dismiss();
                Bundle bundle1 = new Bundle();
                bundle1.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle1.putLong("DATA1", 0);
                bundle1.putLong("DATA2", opinionId);
                bundle1.putString("DATA3", slots);
                ((AppBaseActivity) getActivity()).goToAddCashActivity(bundle1, 106);
            }
        });

        // Shown through getChildFm(), with its simple class name as the tag.
        confirmationJoinOpinionDialog.show(getChildFm(), confirmationJoinOpinionDialog.getClass().getSimpleName());
    }


    private void callJoinOpinion(String slots, String customerAnswer,long match_opinion_id) {
        // Does nothing when the application has no selected match, so in that case the progress
        // bar is never shown. The answer sent is read from the customer_answer field.
        if (getMatchModel() == null)
            return;
        displayProgressBar(false);
        CustomerJoinOpinionRequestModel requestModel = new CustomerJoinOpinionRequestModel();
        requestModel.match_unique_id = getMatchModel().getMatch_id();
        requestModel.match_opinion_id = match_opinion_id;
        requestModel.customer_answer = customer_answer;
        requestModel.slots = slots;
        // This fragment is the listener, so the reply arrives in onWebRequestResponse.
        getWebRequestHelper().customerJoinOpinion(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base handler runs first. Codes 401 and 412 stop here, before any response is parsed.
        super.onWebRequestResponse(webRequest);
        int status = webRequest.getResponseCode();
        if (status == 401 || status == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Only request id 115 is handled; any other id is ignored.
            case 115:
            handleCustomerJoinOpinionResponse(webRequest);
            break;
        }
    }

    private void handleCustomerJoinOpinionResponse(WebRequest webRequest) {
        // A null parsed body is ignored. On success the method shows a toast, closes the
        // confirmation if it is showing, copies the returned wallet into the user model and saves
        // it, then dismisses this dialog. On error it shows the server message, and both dialogs
        // stay open.
        CustomerJoinContestResponseModel responsePojo = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responsePojo == null)
            return;
        if (!responsePojo.isError()) {
            if (getActivity() == null)
                return;
            showCustomToast(responsePojo.getMessage());
            // Any exception from dismissing the confirmation is swallowed, so the wallet update
            // still runs.
            try {
                if (confirmationJoinOpinionDialog != null && confirmationJoinOpinionDialog.getDialog() != null && confirmationJoinOpinionDialog.getDialog().isShowing()) {
                    confirmationJoinOpinionDialog.dismiss();
                }
            } catch (Exception ignored) {
            }

            UserModel userModel = getUserModel();
            if (responsePojo.getData() != null && responsePojo.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(responsePojo.getData().getWallet());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }
            // Checked again before dismissing, because the wallet update runs between the two
            // checks.
            if (getActivity() == null)
                return;
            dismiss();
        } else {
            if (getActivity() == null)
                return;
            ((AppBaseActivity) getActivity()).showErrorMsg(responsePojo.getMessage());
        }
    }
    public void setupPeakHeightBottomSheet() {
        // Posting waits until the sheet has been laid out, so cv_data reports its measured height.
        // The peek height is the card height plus 80dp, capped at the screen height: a 600px card
        // with 80dp at density 3 (240px) on a 2000px screen gives 840.
        bottom_sheet.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int visibleSize = cv_data.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(80);
                    int maxSize = DeviceScreenUtil.getInstance().getHeight(1f);
                    bottomSheetBehavior.setPeekHeight(Math.min(visibleSize, maxSize));
                } catch (Exception ignored) {

                }
            }
        });
    }


    private void setupTermsButton() {
        // LinkMovementMethod lets clickable spans in the text receive taps. The code searches for
        // the literal "term & conditions" in tv_terms, and nothing is linked when that text is
        // absent.
        tv_terms.setMovementMethod(LinkMovementMethod.getInstance());
        String pattern = "term & conditions";
        Matcher matcher = Pattern.compile(pattern).matcher(tv_terms.getText().toString());
        if (matcher.find()) {
            ClickableSpan clickableSpan = new URLSpan(matcher.group(0)) {
                @Override
                public void onClick(View widget) {
                    // Passes "T&Cs" under DATA1 and the address from WebServices.GetTnc() under
                    // DATA to the web view screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA1", "T&Cs");
                    bundle.putString("DATA", WebServices.GetTnc());
                    goToWebViewActivity(bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(((AppBaseActivity) getActivity()).getColorFromStyle(R.attr.app_link_text_color));
                    ds.setUnderlineText(true);
                }
            };
            SpannableString spannableString = SpannableString.valueOf(tv_terms.getText());
            spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }



    /**
     * Click callback that a host registers through setDialogClickListener.
     */
    public interface DialogClickListener {
        public void onClick(View view);
    }

}
