/*
 * Shows six wallet balances of the cached user in a dialog whose view the base fragment builds.
 * Each balance is prefixed with the base class's currency symbol. The only view wired for clicks
 * is the close view, and its click goes to the optional listener; the dialog never dismisses
 * itself.
 */
package com.app.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.UserModel;
import com.app.model.WalletModel;

/**
 * The wallet's balances at a glance; its close button goes to the listener.
 */
public class AccountSummaryDialog extends AppBaseDialogFragment {

    TextView tv_total_balance, tv_deposit_balance, tv_winning_balance, tv_affiliate_balance, tv_bonus_balance, tv_discount_balance;
    TextView tv_close;
    private DialogClickListener dialogClickListener;

    /**
     * Attaches the bundle as the fragment's arguments. This class itself reads nothing from them.
     */
    public static AccountSummaryDialog getInstance(Bundle bundle) {
        AccountSummaryDialog dialogFragment = new AccountSummaryDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_account_summary;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_total_balance = getView().findViewById(R.id.tv_total_balance);
        tv_deposit_balance = getView().findViewById(R.id.tv_deposit_balance);
        tv_winning_balance = getView().findViewById(R.id.tv_winning_balance);
        tv_affiliate_balance = getView().findViewById(R.id.tv_affiliate_balance);
        tv_bonus_balance = getView().findViewById(R.id.tv_bonus_balance);
        tv_discount_balance = getView().findViewById(R.id.tv_discount_balance);
        tv_close = getView().findViewById(R.id.tv_close);
        // The dialog handles the close click itself and forwards it in onClick.
        tv_close.setOnClickListener(this);
        // With no user or no wallet, the balance views keep the text from the layout.
        UserModel userModel = getUserModel();
        WalletModel walletModel = userModel == null ? null : userModel.getWallet();
        if (walletModel != null) {
            // Each text comes from the wallet's own formatter with the symbol placed in front. For
            // example, a symbol and "250" show the symbol followed by 250.
            tv_total_balance.setText(currency_symbol + walletModel.getTotalWalletBalanceText());
            tv_deposit_balance.setText(currency_symbol + walletModel.getDeposit_walletText());
            tv_winning_balance.setText(currency_symbol + walletModel.getWinning_walletText());
            tv_affiliate_balance.setText(currency_symbol + walletModel.getAffiliate_walletText());
            tv_bonus_balance.setText(currency_symbol + walletModel.getBonus_walletText());
            tv_discount_balance.setText(currency_symbol + walletModel.getDiscount_walletText());
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing, so any closing has to be done by the
        // listener.
        if (dialogClickListener != null) {
            dialogClickListener.onClick(v);
        }
    }

    /**
     * Receives the clicked view, so a caller can tell which control was pressed.
     */
    public interface DialogClickListener {
        void onClick(View view);
    }
}
