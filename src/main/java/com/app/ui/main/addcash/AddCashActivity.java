/*
 * Takes an amount and sends it as a deposit with a fixed payment method through the web request
 * helper, then handles the answer with id 202. When opened from a pre-join, the screen fills the
 * amount in from the pre-join JSON. A successful answer shows its message as a toast and closes
 * the screen. A failed answer shows its message on the screen, so the user can try again.
 */
package com.app.ui.main.addcash;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;

/**
 * Add cash: the amount, the missing amount of a pre-join (its JSON in "DATA") when there is one,
 * is sent as a deposit to the payment gateway; the screen shows the gateway's answer.
 */
public class AddCashActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    EditText et_amount;
    TextView tv_add_cash, tv_payment_status;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_cash;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            // Called directly, so the toolbar's views exist before setToolbarView and setLeftTitle
            // use them.
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        toolbarFragment.setLeftTitle("Add Cash");
        et_amount = findViewById(R.id.et_amount);
        tv_add_cash = findViewById(R.id.tv_add_cash);
        tv_payment_status = findViewById(R.id.tv_payment_status);
        tv_add_cash.setOnClickListener(this);
        String preJoin = getIntent().getStringExtra("DATA");
        if (isValidString(preJoin)) {
            CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel =
                    new Gson().fromJson(preJoin, CustomerJoinContestResponseModel.PreJoinedModel.class);
            // Rounds the shortfall up to a whole number, so a need_pay of 12.3 fills in 13 and the
            // deposit covers the whole shortfall.
            et_amount.setText(String.valueOf((int) Math.ceil(preJoinedModel.getNeed_pay())));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_add_cash) {
            return;
        }
        float amount;
        try {
            // Blank or non-numeric text falls back to 0 and is then rejected by the check below.
            amount = Float.parseFloat(et_amount.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Rejects zero and negative amounts as well as text that does not parse.
        if (amount <= 0) {
            showErrorMsg("Please enter an amount.");
            return;
        }
        DepositAmountRequestModel requestModel = new DepositAmountRequestModel();
        requestModel.amount = amount;
        requestModel.paymentmethod = "UPI";
        // Clears the last gateway message before the new attempt.
        tv_payment_status.setText("");
        displayProgressBar(false);
        getWebRequestHelper().depositAmount(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Hidden first, so that every return path below leaves no progress bar on screen.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // After the base class has handled them, answers to other requests are ignored here.
        if (webRequest.getWebRequestId() != 202) {
            return;
        }
        // Parsed only as the base model, because only the error flag and the message are used.
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            tv_payment_status.setText("The payment could not be started.");
        } else if (responseModel.isError()) {
            tv_payment_status.setText(responseModel.getMessage());
        } else {
            showCustomToast(responseModel.getMessage());
            finish();
        }
    }
}
