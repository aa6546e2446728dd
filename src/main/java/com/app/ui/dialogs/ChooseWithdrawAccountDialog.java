/*
 * Lets the user pick where a withdraw goes and starts the matching withdraw screen. One dialog
 * serves two balances, chosen by the "DATA" argument, which isAffiliate reads both at setup and at
 * click time. The click passes "P" or "B" to the next screen and then closes the dialog.
 */
package com.app.ui.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.BankDetailModel;
import com.app.model.UserModel;
import com.app.ui.main.withdrawcash.AffiliateWithdrawActivity;
import com.app.ui.main.withdrawcash.WithdrawCashActivity;

/**
 * Where a withdraw goes: the bank account ("B") or the mobile wallet ("P"). For the balance in
 * "DATA", "AFFILIATE" opens the affiliate withdraw, otherwise the winnings withdraw.
 */
public class ChooseWithdrawAccountDialog extends AppBaseDialogFragment {

    TextView tv_title, tv_bank, tv_paytm;

    public static ChooseWithdrawAccountDialog getInstance(Bundle bundle) {
        ChooseWithdrawAccountDialog dialogFragment = new ChooseWithdrawAccountDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    private boolean isAffiliate() {
        // Missing arguments, or any value other than "AFFILIATE", count as the winnings case.
        return getArguments() != null && "AFFILIATE".equals(getArguments().getString("DATA"));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_choose_withdraw_account;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_title = getView().findViewById(R.id.tv_title);
        tv_bank = getView().findViewById(R.id.tv_bank);
        tv_paytm = getView().findViewById(R.id.tv_paytm);
        tv_bank.setOnClickListener(this);
        tv_paytm.setOnClickListener(this);
        tv_title.setText(isAffiliate() ? "Withdraw affiliate earning to" : "Withdraw winnings to");
        UserModel userModel = getUserModel();
        if (userModel != null) {
            BankDetailModel bankDetailModel = userModel.getBankdetail();
            // The account number is shown only for a bank detail that exists and is approved; any
            // other case shows the not-approved label.
            tv_bank.setText(bankDetailModel != null && bankDetailModel.isApproved()
                    ? "Bank account A/C " + bankDetailModel.getAccount_number() : "Bank account (not approved)");
            // With no valid wallet number, the label ends in a trailing space.
            tv_paytm.setText("Paytm wallet " + (isValidString(userModel.getPhonePaytm()) ? userModel.getPhonePaytm() : ""));
        }
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the wallet one counts as the bank choice; the bank and
        // wallet views are the only ones wired to this handler.
        Intent intent = new Intent(getActivity(), isAffiliate() ? AffiliateWithdrawActivity.class : WithdrawCashActivity.class);
        intent.putExtra("DATA", v.getId() == R.id.tv_paytm ? "P" : "B");
        startActivity(intent);
        // Closes the dialog after starting the withdraw screen.
        dismiss();
    }
}
