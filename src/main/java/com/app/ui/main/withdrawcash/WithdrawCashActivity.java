/*
 * Runs a withdraw as two server requests tied together by requestModel. A tap on proceed validates
 * the typed amount, builds requestModel and asks for the TDS summary. The summary reply opens the
 * confirm dialog, whose save button sends that same requestModel as the withdraw itself. The
 * withdraw reply opens the success dialog, which either opens the TDS page or closes this screen.
 * Each request shows the progress bar and each response hides it first. The header is filled once
 * from the stored user and its settings.
 */
package com.app.ui.main.withdrawcash;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.BankDetailModel;
import com.app.model.SettingsModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.WithdrawAmountRequestModel;
import com.app.model.webresponsemodel.TdsSummaryResponseModel;
import com.app.model.webresponsemodel.WithdrawAmountResponseModel;
import com.app.ui.dialogs.WithdrawSuccessTdsDialog;
import com.app.ui.dialogs.WithdrawTdsDialog;
import com.app.ui.main.ToolbarFragment;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebServices;

/**
 * Winnings withdraw, to the bank ("DATA" "B") or the mobile wallet ("P"): the amount is checked
 * against the settings' limits, the server's TDS summary for it is confirmed in WithdrawTdsDialog,
 * and the withdraw it then takes is shown in WithdrawSuccessTdsDialog.
 */
public class WithdrawCashActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    TextView tv_winning_balance, tv_account_detail, tv_min_max, tv_proceed;
    EditText et_amount;
    /**
     * Built in callWithdrawTdsSummary and reused unchanged by the confirm dialog, so the withdraw
     * carries the amount and type the summary was shown for. A later proceed tap replaces it.
     */
    WithdrawAmountRequestModel requestModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_withdraw_cash;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        toolbarFragment.setLeftTitle("Withdraw Winnings");
        tv_winning_balance = findViewById(R.id.tv_winning_balance);
        tv_account_detail = findViewById(R.id.tv_account_detail);
        tv_min_max = findViewById(R.id.tv_min_max);
        et_amount = findViewById(R.id.et_amount);
        tv_proceed = findViewById(R.id.tv_proceed);
        tv_proceed.setOnClickListener(this);

        UserModel userModel = getUserModel();
        tv_winning_balance.setText(currency_symbol + " " + userModel.getWallet().getWinning_walletText());
        // Uses the same rule as the request, so the account shown is the one the withdraw goes to.
        if (isBankWithdraw()) {
            BankDetailModel bankDetailModel = userModel.getBankdetail();
            // bankDetailModel is non-null here because isBankWithdraw has checked it.
            tv_account_detail.setText("A/C " + bankDetailModel.getAccount_number() + "\n" + bankDetailModel.getIfsc());
        } else {
            tv_account_detail.setText("Paytm to : " + userModel.getPhonePaytm());
        }
        SettingsModel settingsModel = userModel.getSettings();
        tv_min_max.setText("min " + currency_symbol + settingsModel.getWITHDRAW_AMOUNT_MIN_Text() + " & " + "max " + currency_symbol + settingsModel.getWITHDRAW_AMOUNT_MAX_Text());
    }

    /** To the bank when "DATA" is "B" (the default) and the bank account is approved. */
    private boolean isBankWithdraw() {
        BankDetailModel bankDetailModel = getUserModel().getBankdetail();
        // Any "DATA" other than "P", in any letter case and including none, picks the bank when an
        // approved bank detail exists; otherwise the mobile wallet is used. Example: "B" with an
        // unapproved bank takes the wallet path.
        return !"P".equalsIgnoreCase(getIntent().getStringExtra("DATA")) && bankDetailModel != null && bankDetailModel.isApproved();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_proceed) {
            callWithdrawTdsSummary();
        }
    }

    private void callWithdrawTdsSummary() {
        String amountStr = et_amount.getText().toString().trim();
        if (!isValidString(amountStr)) {
            showErrorMsg("Please enter amount");
            return;
        }
        float amount;
        // Unparseable text becomes 0, so "abc" gets the same message as "0" or "-5".
        try {
            amount = Float.parseFloat(amountStr);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            showErrorMsg("Please enter valid amount");
            return;
        }
        SettingsModel settingsModel = getUserModel().getSettings();
        // Both limits are inclusive. With a min of 100 and a max of 5000, 100 and 5000 pass, while
        // 99.5 fails and shows the limits text as the error.
        if (amount < settingsModel.getWITHDRAW_AMOUNT_MIN() || amount > settingsModel.getWITHDRAW_AMOUNT_MAX()) {
            showErrorMsg(tv_min_max.getText().toString());
            return;
        }
        requestModel = new WithdrawAmountRequestModel();
        requestModel.amount = amount;
        requestModel.type = "NORMAL";
        // 0 means the bank and 1 the mobile wallet, by the same rule that chose the account shown.
        requestModel.withdraw_type = isBankWithdraw() ? 0 : 1;
        displayProgressBar(false);
        getWebRequestHelper().getWithdrawTdsSummary(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Hidden first, so every response clears the progress bar shown for its request, including
        // the 401 and 412 returns.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Each request id goes to its own handler; any other id is ignored here.
            case 250:
                handleTdsSummaryResponse(webRequest);
                break;
            case 251:
                handleWithdrawAmountResponse(webRequest);
                break;
        }
    }

    private void handleTdsSummaryResponse(WebRequest webRequest) {
        TdsSummaryResponseModel responseModel = webRequest.getResponsePojo(TdsSummaryResponseModel.class);
        if (responseModel == null || isFinishing()) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        Bundle bundle = new Bundle();
        // The summary data is handed to the dialog as JSON text in "DATA1".
        bundle.putString("DATA1", new Gson().toJson(responseModel.getData()));
        final WithdrawTdsDialog withdrawTdsDialog = WithdrawTdsDialog.getInstance(bundle);
        withdrawTdsDialog.setDialogClickListener(new WithdrawTdsDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                // Any button closes the dialog, but only tv_save goes on to send the withdraw.
                withdrawTdsDialog.dismiss();
                if (v.getId() == R.id.tv_save) {
                    displayProgressBar(false);
                    getWebRequestHelper().customerWithdrawAmount(requestModel, WithdrawCashActivity.this);
                }
            }
        });
        withdrawTdsDialog.show(getFm(), withdrawTdsDialog.getClass().getSimpleName());
    }

    private void handleWithdrawAmountResponse(WebRequest webRequest) {
        WithdrawAmountResponseModel responseModel = webRequest.getResponsePojo(WithdrawAmountResponseModel.class);
        if (responseModel == null || isFinishing()) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        Bundle bundle = new Bundle();
        // The message goes in "DATA1" and the data as JSON in "DATA2".
        bundle.putString("DATA1", responseModel.getMessage());
        bundle.putString("DATA2", new Gson().toJson(responseModel.getData()));
        final WithdrawSuccessTdsDialog successTdsDialog = WithdrawSuccessTdsDialog.getInstance(bundle);
        successTdsDialog.setDialogClickListener(new WithdrawSuccessTdsDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                // The TDS link keeps the dialog open behind the web page. Any other click closes
                // it and finishes this screen.
                if (v.getId() == R.id.tv_learn_more_tds) {
                    Bundle page = new Bundle();
                    page.putString("DATA1", "TDS on winnings");
                    // The same page and title as the "TDS on winnings" row in MoreActivity.
                    page.putString("DATA", WebServices.GetTdsInfo());
                    goToWebViewActivity(page);
                } else {
                    successTdsDialog.dismiss();
                    supportFinishAfterTransition();
                }
            }
        });
        successTdsDialog.show(getFm(), successTdsDialog.getClass().getSimpleName());
    }
}
