/*
 * Runs the screen for withdrawing affiliate earnings, either to a bank account or as a transfer
 * (the BANK and WALLET modes of withdrawType). initializeComponent binds the views, sets BANK as
 * the default mode and fills balance and payout details from the stored user model.
 * updateInstantWithdraw then picks which limits and fee breakdown to show, driven by cb_instant,
 * the typed amount and the visibility of ll_bank_details. callWithdrawAmount checks the amount
 * against limits chosen by that same three-way branch and sends one of two requests.
 * onWebRequestResponse routes replies to the success dialog, an error message, or a slab refresh
 * that updates the stored settings and reruns setupData.
 */
package com.app.ui.main.withdrawcash;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.BankDetailModel;
import com.app.model.SettingsModel;
import com.app.model.UserModel;
import com.app.model.WalletModel;
import com.app.model.webrequestmodel.WithdrawAmountRequestModel;
import com.app.model.webresponsemodel.WithdrawAmountResponseModel;
import com.app.model.webresponsemodel.WithdrawSlabResponseModel;
import com.app.ui.dialogs.WithdrawSuccessDialog;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.dialogs.termsConditions.TermsConditionDialog;
import com.app.ui.main.withdrawcash.adapter.WithdrawSlabAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebServices;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AffiliateWithdrawActivity extends AppBaseActivity {

    /**
     * Reads the launch extra "DATA" and falls back to "B" when there are no extras or the key is
     * absent. This string is separate from the withdrawType field: "B" allows the bank section and
     * the bank terms, and "P" sets withdraw_type to 1 in the request.
     */
    public String getWithdrawType() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getString("DATA", "B");
        }
        return "B";
    }

    ToolbarFragment toolbarFragment;
    LinearLayout ll_paytm_details, ll_instant_withdraw_message;
    CardView cv_without_tdswithdraw,cv_instant;
    TextView tv_winning_title,tv_instant_withdraw_message;
    TextView tv_winning_balance, tv_account_number, tv_account_name,tv_account_ifsc, tv_min_max, tv_proceed,tv_help_desk,tv_help_desk1,tv_paytm_number;
    LinearLayout ll_bank_details, ll_transfer, ll_withdraw,ll_withdraw_options;
    ImageView iv_radio_withdraw, iv_radio_transfer;
    EditText et_amount;
    RecyclerView rv_transaction_detail;
    CheckBox cb_instant;
    TextView tv_withdraw_amount,tv_transaction_fee,tv_actual_amount;
    LinearLayout ll_transaction_details;
    WithdrawSlabAdapter withdrawSlabAdapter;
    LinearLayoutCompat ll_terms_services;


    /**
     * These are final and set from literals, so they are compile-time constants, which is what
     * lets updateWithdrawView use them as switch case labels.
     */
    final String withdrawTypeBANK = "BANK";
    final String withdrawTypeWALLET = "WALLET";

    /**
     * Shared mode flag set by the ll_withdraw and ll_transfer clicks. It decides the limits
     * branch, which request fields are filled, and which endpoint callWithdrawAmount calls.
     */
    String withdrawType = withdrawTypeBANK;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar fragment is only initialized when the container holds an AppBaseFragment;
        // otherwise toolbarFragment stays null.
        final Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }
        cv_without_tdswithdraw = findViewById(R.id.cv_without_tdswithdraw);
        updateViewVisibitity(cv_without_tdswithdraw, View.GONE);
        ll_withdraw_options = findViewById(R.id.ll_withdraw_options);
        updateViewVisibitity(ll_withdraw_options, View.GONE);
        iv_radio_withdraw = findViewById(R.id.iv_radio_withdraw);
        iv_radio_transfer = findViewById(R.id.iv_radio_transfer);
        ll_withdraw = findViewById(R.id.ll_withdraw);
        ll_withdraw.setOnClickListener(this);
        ll_transfer = findViewById(R.id.ll_transfer);
        ll_transfer.setOnClickListener(this);
        // Resets the mode on each initialization, so updateWithdrawView below starts in the bank
        // state.
        withdrawType = withdrawTypeBANK;

        tv_winning_title = findViewById(R.id.tv_winning_title);
        tv_winning_title.setText("Your Affiliate Earning");
        ll_instant_withdraw_message = findViewById(R.id.ll_instant_withdraw_message);
        tv_instant_withdraw_message = findViewById(R.id.tv_instant_withdraw_message);
        tv_instant_withdraw_message.setSelected(true);

        tv_help_desk = findViewById(R.id.tv_help_desk);
        tv_help_desk1 = findViewById(R.id.tv_help_desk1);
        updateViewVisibitity(tv_help_desk, View.GONE);
        updateViewVisibitity(tv_help_desk1, View.GONE);
        setupHelpDeskButton();
        tv_winning_balance = findViewById(R.id.tv_winning_balance);
        ll_bank_details = findViewById(R.id.ll_bank_details);
        ll_paytm_details = findViewById(R.id.ll_paytm_details);
        tv_account_number = findViewById(R.id.tv_account_number);
        tv_paytm_number = findViewById(R.id.tv_paytm_number);
        tv_account_name = findViewById(R.id.tv_account_name);
        tv_account_ifsc = findViewById(R.id.tv_account_ifsc);
        tv_min_max = findViewById(R.id.tv_min_max);
        et_amount = findViewById(R.id.et_amount);
        // Removing before adding keeps a single watcher attached if this method runs again, so one
        // keystroke does not schedule the fee update twice.
        et_amount.removeTextChangedListener(textWatcher);
        et_amount.addTextChangedListener(textWatcher);
        tv_proceed = findViewById(R.id.tv_proceed);
        ll_terms_services = findViewById(R.id.ll_terms_services);
        tv_proceed.setOnClickListener(this);
        ll_terms_services.setOnClickListener(this);
        cv_instant = findViewById(R.id.cv_instant);
        cb_instant = findViewById(R.id.cb_instant);
        ll_transaction_details = findViewById(R.id.ll_transaction_details);
        tv_withdraw_amount = findViewById(R.id.tv_withdraw_amount);
        tv_transaction_fee = findViewById(R.id.tv_transaction_fee);
        tv_actual_amount = findViewById(R.id.tv_actual_amount);

        rv_transaction_detail = findViewById(R.id.rv_transaction_detail);

        // Each toggle, including the programmatic setChecked(false) in setupData, recomputes the
        // limits text and the fee breakdown.
        cb_instant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateInstantWithdraw();
            }
        });
        // The order matters. updateWithdrawView makes ll_bank_details visible first, setupData may
        // then hide it for the alternate payout path, and the slab call comes last so its reply
        // can rerun setupData with fresh settings.
        updateWithdrawView();
        setupData();
        callGetWithdrawSlab();
    }

    /**
     * Builds a new adapter on every slab reply. updateInstantWithdraw uses this adapter's
     * getTransactionFee, so the instant fee is zero until the adapter exists.
     */
    private void initializeRecyclerView(List<WithdrawSlabResponseModel.DataBean> dataBeans) {
        withdrawSlabAdapter = new WithdrawSlabAdapter(this, dataBeans);
        rv_transaction_detail.setLayoutManager(getVerticalLinearLayoutManager());
        rv_transaction_detail.setNestedScrollingEnabled(false);
        rv_transaction_detail.setAdapter(withdrawSlabAdapter);
    }

    private void setupHelpDeskButton() {
        tv_help_desk.setMovementMethod(LinkMovementMethod.getInstance());
        // The pattern includes the leading space, so only the first " Help Desk" preceded by a
        // space is matched, and the span covers that space too.
        final Matcher matcher = Pattern.compile(" Help Desk").matcher(tv_help_desk.getText().toString());
        if (matcher.find()) {
            final ClickableSpan clickableSpan = new URLSpan(matcher.group(0)) {
                @Override
                public void onClick(View widget) {
                    // The help desk screen receives its title under the key "DATA1".
                    final Bundle bundle = new Bundle();
                    bundle.putString("DATA1", "Help Desk");
                    goToHelpDeskActivity(bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.colorButton));
                    ds.setUnderlineText(false);
                }
            };
            final Spannable wordToSpan = SpannableString.valueOf(tv_help_desk.getText());
            wordToSpan.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Fills balance and payout details from the stored user. When there is no user, or withdrawal
     * is not available, it shows a zero balance, blanks the details and limits, and detaches the
     * proceed listener, so tapping proceed does nothing.
     */
    private void setupData() {
        final UserModel userModel = getUserModel();
        if (userModel != null && userModel.isWithdrawAvailable()) {
            final WalletModel walletModel = userModel.getWallet();
            tv_winning_balance.setText(currency_symbol + " " + walletModel.getAffiliate_walletText());
            final BankDetailModel bankDetailModel = userModel.getBankdetail();
            final SettingsModel settingsModel = userModel.getSettings();
            if (settingsModel != null && isValidString(settingsModel.getINSTANT_WITHDRAWAL_ADMIN_MESSAGE())) {
                tv_instant_withdraw_message.setText(settingsModel.getINSTANT_WITHDRAWAL_ADMIN_MESSAGE());
                updateViewVisibitity(ll_instant_withdraw_message, View.GONE);
            } else {
                tv_instant_withdraw_message.setText("");
                updateViewVisibitity(ll_instant_withdraw_message, View.GONE);
            }
            if (bankDetailModel != null) {
                // Bank details are shown only when they exist, are approved and the launch extra
                // is "B". Every other case shows ll_paytm_details with the phone number, and that
                // later sends updateInstantWithdraw and callWithdrawAmount into their
                // alternate-limits branch.
                if (bankDetailModel.isApproved() && getWithdrawType().equalsIgnoreCase("B")) {
                    ll_paytm_details.setVisibility(View.GONE);
                    ll_bank_details.setVisibility(View.VISIBLE);
                    tv_account_number.setText("A/C " + bankDetailModel.getAccount_number());
                    tv_account_name.setText(bankDetailModel.getAccount_holder_name());
                    tv_account_ifsc.setText(bankDetailModel.getIfsc());
                } else {
                    ll_paytm_details.setVisibility(View.VISIBLE);
                    tv_paytm_number.setText("Paytm to : " + userModel.getPhonePaytm());
                    ll_bank_details.setVisibility(View.GONE);
                }
            } else {
                ll_paytm_details.setVisibility(View.VISIBLE);
                tv_paytm_number.setText("Paytm to : " + userModel.getPhonePaytm());
                ll_bank_details.setVisibility(View.GONE);
            }

            // Instant withdrawal is enabled only when the bank section is visible and settings
            // report it as available. Otherwise the box is unchecked and disabled, so an earlier
            // instant choice cannot carry over.
            if (ll_bank_details.getVisibility() == View.VISIBLE) {
                if (settingsModel != null && settingsModel.isInstantWithdrawalAvailable()) {
                    updateViewVisibitity(cv_instant, View.GONE);
                    cb_instant.setEnabled(true);
                } else {
                    updateViewVisibitity(cv_instant, View.GONE);
                    cb_instant.setChecked(false);
                    cb_instant.setEnabled(false);
                }
            } else {
                updateViewVisibitity(cv_instant, View.GONE);
                cb_instant.setChecked(false);
                cb_instant.setEnabled(false);
            }
            // Called explicitly because setChecked(false) only fires the listener when the state
            // actually changes.
            updateInstantWithdraw();
        } else {
            tv_winning_balance.setText(currency_symbol + " " + 0);
            tv_account_name.setText("");
            tv_account_number.setText("");
            tv_account_ifsc.setText("");
            tv_min_max.setText("");
            tv_proceed.setOnClickListener(null);
        }
    }

    /**
     * Debounce for the fee breakdown. onTextChanged cancels any pending run and afterTextChanged
     * posts a new one, so the update runs 500 ms after the last keystroke, and only while instant
     * is checked.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateInstantWithdraw();
        }
    };

    /**
     * Chooses the limits text in three cases. If the bank section is hidden and the mode is not
     * WALLET, it shows the alternate min and max and returns before reading the amount. If instant
     * is checked, it shows the instant limits and the fee breakdown. Otherwise it shows the
     * affiliate min and max, and the breakdown stays hidden.
     */
    private void updateInstantWithdraw() {
        final boolean instantChecked = cb_instant.isChecked();
        final UserModel userModel = getUserModel();
        if (userModel == null) {
            // With no user nothing is updated, and the views keep whatever they showed before.
            return;
        }
        final SettingsModel settingsModel = userModel.getSettings();
        if (settingsModel == null) {
            updateViewVisibitity(cv_instant, View.GONE);
            return;
        } else {
            if (ll_bank_details.getVisibility() == View.VISIBLE || withdrawType.equals(withdrawTypeWALLET)) {
            } else {
                tv_min_max.setText("min " + currency_symbol + settingsModel.getPAYTM_MIN_WITHDRAWALS_Text() + " & " + "max " + currency_symbol + settingsModel.getPAYTM_MAX_WITHDRAWALS_Text());
                return;
            }
        }

        String withdrawAmountStr = et_amount.getText().toString().trim();
        // Only one character is removed after the prefix check, so "₹250" becomes "250". A lone
        // symbol is left as it is and then fails isValidString.
        if (withdrawAmountStr.startsWith(currency_symbol) && withdrawAmountStr.length() > 1) {
            withdrawAmountStr = withdrawAmountStr.substring(1).trim();
        }

        if (instantChecked) {
            updateViewVisibitity(ll_transaction_details, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_transaction_details, View.GONE);
        }
        if (instantChecked) {
            tv_min_max.setText("min " + currency_symbol + settingsModel.getINSTANT_WITHDRAW_AMOUNT_MIN_Text() + " & " + "max " + currency_symbol + settingsModel.getINSTANT_WITHDRAW_AMOUNT_MAX_Text());
            if (isValidString(withdrawAmountStr)) {
                final float withdrawFloat = Float.parseFloat(withdrawAmountStr);
                float transactionFloat = 0;
                if (withdrawSlabAdapter != null) {
                    transactionFloat = withdrawSlabAdapter.getTransactionFee(withdrawFloat);
                }
                // The payout is the typed amount minus the slab fee. For example, 500 with a slab
                // fee of 15 gives 485, and each value is formatted through getValidDecimalFormat.
                final float actualFloat = withdrawFloat - transactionFloat;

                final String withdrawAmount = settingsModel.getValidDecimalFormat(withdrawFloat);
                final String transactionAmount = settingsModel.getValidDecimalFormat(transactionFloat);
                final String actualAmount = settingsModel.getValidDecimalFormat(actualFloat);


                tv_withdraw_amount.setText(currency_symbol + withdrawAmount);
                tv_transaction_fee.setText(currency_symbol + transactionAmount);
                tv_actual_amount.setText(currency_symbol + actualAmount);
            } else {
                // An empty amount resets all three breakdown lines to zero instead of leaving
                // stale figures.
                tv_withdraw_amount.setText(currency_symbol + "0.00");
                tv_transaction_fee.setText(currency_symbol + "0.00");
                tv_actual_amount.setText(currency_symbol + "0.00");
            }
        } else {
            tv_min_max.setText("min " + currency_symbol + settingsModel.getWITHDRAW_AMOUNT_MIN_AFFILIATE_Text() + " & " + "max " + currency_symbol + settingsModel.getWITHDRAW_AMOUNT_MAX_AFFILIATE_Text());
        }
    }

    /**
     * Keeps the amount field prefixed with the currency symbol. Typing "5" becomes "₹5" with the
     * cursor at the end, and deleting down to just the symbol clears the field. setText here fires
     * this watcher again, but the second pass finds the prefix already there and changes nothing,
     * so the recursion stops.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            final String amount = editable.toString().trim();
            if (isValidString(amount)) {
                if (amount.equals(currency_symbol.trim())) {
                    et_amount.setText("");
                    et_amount.setSelection(0);

                } else if (!amount.startsWith(currency_symbol.trim())) {
                    final String newAmount = currency_symbol + amount;
                    et_amount.setText(newAmount);
                    et_amount.setSelection(newAmount.length());
                }
            }
            // The fee refresh is scheduled only for instant withdrawals, because normal
            // withdrawals show no breakdown.
            if (cb_instant.isChecked()) {
                handler.postDelayed(runnable, 500);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            handler.removeCallbacks(runnable);
        }
    };

    @Override
    public void onClick(View view) {
        // Switching modes only updates the radio icons and the bank section visibility. The limits
        // text is refreshed on the next checkbox toggle or the debounced keystroke.
        switch (view.getId()) {
            case R.id.tv_proceed:
                callWithdrawAmount();
                break;
            case R.id.ll_transfer:
                withdrawType = withdrawTypeWALLET;
                updateWithdrawView();
                break;
            case R.id.ll_withdraw:
                withdrawType = withdrawTypeBANK;
                updateWithdrawView();
                break;
            case R.id.ll_terms_services:
                final Bundle bundle = new Bundle();
                // The terms URL follows the launch extra, not withdrawType: "B" opens the bank
                // affiliate terms and anything else opens the other terms page.
                if (getWithdrawType().equalsIgnoreCase("B")) {
                    bundle.putString("DATA", WebServices.GetBankTncAffiliate());
                } else {
                    bundle.putString("DATA", WebServices.GetPaytmTnc());
                }
                goToTermsConditionDialog(bundle);
                break;
        }
    }

    private void updateWithdrawView() {
        switch (withdrawType) {
            case withdrawTypeBANK:
                iv_radio_withdraw.setSelected(true);
                iv_radio_transfer.setSelected(false);
                updateViewVisibitity(ll_bank_details, View.VISIBLE);
                break;
            case withdrawTypeWALLET:
                iv_radio_withdraw.setSelected(false);
                iv_radio_transfer.setSelected(true);
                updateViewVisibitity(ll_bank_details, View.GONE);
                break;
        }
    }

    private void goToTermsConditionDialog(Bundle bundle) {
        final TermsConditionDialog termsConditionDialog = TermsConditionDialog.getInstance(bundle);
        termsConditionDialog.show(getFm(), termsConditionDialog.getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade transition is applied after super.onBackPressed, which starts the finish, so it
        // replaces the default exit animation.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Checks happen in this order: an empty amount, then a non-positive or unparsable amount, then
     * missing settings, which returns with no message, then the range. The range branch mirrors
     * updateInstantWithdraw, so the tv_min_max text shown as the error names the same limits that
     * failed. For example, with affiliate limits of 200 and 10000, entering 150 in normal bank
     * mode shows that limits line and sends nothing.
     */
    private void callWithdrawAmount() {
        String amountStr = et_amount.getText().toString().trim();
        String actualAmountStr = tv_actual_amount.getText().toString().trim();
        if (amountStr.startsWith(currency_symbol) && amountStr.length() > 1) {
            amountStr = amountStr.substring(1).trim();
        }
        if (actualAmountStr.startsWith(currency_symbol) && actualAmountStr.length() > 1) {
            actualAmountStr = actualAmountStr.substring(1).trim();
        }
        if (!isValidString(amountStr)) {
            showErrorMsg("Please enter amount");
            return;
        }
        if (!checkValidAmount(amountStr)) {
            showErrorMsg("Please enter valid amount");
            return;
        }
        final float amountFloat = Float.parseFloat(amountStr);
        final SettingsModel settingsModel = getUserModel().getSettings();
        if (settingsModel == null) {
            return;
        }
        boolean isInstant = false;
        String type = "NORMAL";
        if (ll_bank_details.getVisibility() == View.VISIBLE || withdrawType.equals(withdrawTypeWALLET)) {
            if (cb_instant.isChecked()) {
                isInstant = true;
            }
            if (!isInstant) {
                if (amountFloat < settingsModel.getWITHDRAW_AMOUNT_MIN_AFFILIATE() || amountFloat > settingsModel.getWITHDRAW_AMOUNT_MAX_AFFILIATE()) {
                    showErrorMsg(tv_min_max.getText().toString());
                    return;
                }
            } else {
                if (amountFloat < settingsModel.getINSTANT_WITHDRAW_AMOUNT_MIN() || amountFloat > settingsModel.getINSTANT_WITHDRAW_AMOUNT_MAX()) {
                    showErrorMsg(tv_min_max.getText().toString());
                    return;
                } else {
                    // The type becomes INSTANT only when instant is checked and the amount is
                    // inside the instant range; every other path sends NORMAL.
                    type = "INSTANT";
                }
            }
        } else {
            if (amountFloat < settingsModel.getPAYTM_MIN_WITHDRAWALS() || amountFloat > settingsModel.getPAYTM_MAX_WITHDRAWALS()) {
                showErrorMsg(tv_min_max.getText().toString());
                return;
            }
        }

        final WithdrawAmountRequestModel requestModel = new WithdrawAmountRequestModel();
        requestModel.amount = amountFloat;
        // type and withdraw_type are filled only in BANK mode, so a WALLET transfer carries just
        // the amount.
        if (withdrawType.equals(withdrawTypeBANK)) {
            requestModel.type = type;
            if (getWithdrawType().equalsIgnoreCase("P")) {
                requestModel.withdraw_type = 1;
            } else {
                requestModel.withdraw_type = 0;
            }
        }
        displayProgressBar(false);
        // The response comes back through onWebRequestResponse, which dismisses the progress bar
        // shown just above.
        if (withdrawType.equals(withdrawTypeBANK)) {
            getWebRequestHelper().customerAffiliateWithdrawAmount(requestModel, this);
        } else {
            getWebRequestHelper().customerTransferAmountAff(requestModel, this);
        }
    }

    /**
     * Accepts only strings that parse as a double greater than zero. "0", "-5" and "abc" all
     * return false, and the parse exception is caught instead of being thrown.
     */
    private boolean checkValidAmount(final String amountStr) {
        boolean isValid = false;
        if (isValidString(amountStr)) {
            try {
                final double amount = Double.parseDouble(amountStr);
                if (amount > 0) {
                    isValid = true;
                }
            } catch (NumberFormatException e) {

            }
        }
        return isValid;
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before any early return, so it never stays on screen after
        // a reply.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Replies with status 401 or 412 stop here after the base class has handled them, so no
        // withdraw or slab handler runs.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // Request ids: 45 and 112 are withdraw/transfer requests, 85 is the withdrawal slab request
        switch (webRequest.getWebRequestId()) {
            case 45:
            case 112:
                handleWithdrawAmountResponse(webRequest);
                break;
            case 85:
                handleWithdrawSlabResponse(webRequest);
                break;
        }
    }

    /**
     * A response that cannot be parsed is dropped silently. The isFinishing checks keep a dialog
     * or error from appearing on a closing activity.
     */
    private void handleWithdrawAmountResponse(WebRequest webRequest) {
        final WithdrawAmountResponseModel withdrawAmountResponseModel = webRequest.getResponsePojo(WithdrawAmountResponseModel.class);
        if (withdrawAmountResponseModel == null) {
            return;
        }
        if (!withdrawAmountResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            final Bundle bundle = new Bundle();
            // The server message becomes the dialog text under "DATA1".
            bundle.putString("DATA1", withdrawAmountResponseModel.getMessage());
            goToWithdrawSuccessDialog(bundle);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(withdrawAmountResponseModel.getMessage());
        }
    }

    /**
     * Slab data sets up the fee adapter for instant withdrawals, and the settings flags in the
     * reply update the stored user before the screen redraws.
     */
    private void handleWithdrawSlabResponse(WebRequest webRequest) {
        final WithdrawSlabResponseModel withdrawSlabResponseModel = webRequest.getResponsePojo(WithdrawSlabResponseModel.class);
        if (withdrawSlabResponseModel == null) {
            return;
        }
        if (!withdrawSlabResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            // The slab list is replaced only when data is present. The instant flags are then
            // copied into the stored user's settings, when it has them, and persisted, and
            // setupData re-runs so the new flags and message take effect.
            if (withdrawSlabResponseModel.getData() != null) {
                initializeRecyclerView(withdrawSlabResponseModel.getData());
            }
            final UserModel userModel = getUserModel();
            if (userModel.getSettings() != null) {
                userModel.getSettings().setINSTANT_WITHDRAWAL_IS_AVAILABLE(withdrawSlabResponseModel.getINSTANT_WITHDRAWAL_IS_AVAILABLE());
                userModel.getSettings().setINSTANT_WITHDRAWAL_ADMIN_MESSAGE(withdrawSlabResponseModel.getINSTANT_WITHDRAWAL_ADMIN_MESSAGE());
            }
            getUserPrefs().updateLoggedInUser(userModel);
            setupData();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(withdrawSlabResponseModel.getMessage());
        }
    }

    private void goToWithdrawSuccessDialog(Bundle bundle) {
        WithdrawSuccessDialog withdrawSuccessDialog = WithdrawSuccessDialog.getInstance(bundle);
        // Confirming the dialog both dismisses it and finishes this activity, so the user leaves
        // the screen after a successful withdrawal.
        withdrawSuccessDialog.setDialogClickListener(new WithdrawSuccessDialog.DialogClickListener() {
            @Override
            public void onClick() {
                withdrawSuccessDialog.dismiss();
                supportFinishAfterTransition();
            }
        });
        withdrawSuccessDialog.show(getFm(), withdrawSuccessDialog.getClass().getSimpleName());
    }

    private void callGetWithdrawSlab() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_withdraw_affiliate;
    }
}
