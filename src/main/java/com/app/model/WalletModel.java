package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The user's balances as the server sends them; the text getters format them for display.
 */
public class WalletModel extends AppBaseModel {
    float deposit_wallet;
    float winning_wallet;
    float affiliate_wallet;
    float bonus_wallet;
    float discount_wallet;

    private String text(float value) {
        return getValidDecimalFormat(value).replaceAll("\\.00", "");
    }

    /** Deposit, winning and affiliate together: what can be spent on entries. */
    public String getTotalWalletBalanceText() {
        return text(deposit_wallet + winning_wallet + affiliate_wallet);
    }

    public String getDeposit_walletText() {
        return text(deposit_wallet);
    }

    public String getWinning_walletText() {
        return text(winning_wallet);
    }

    public String getAffiliate_walletText() {
        return text(affiliate_wallet);
    }

    public String getBonus_walletText() {
        return text(bonus_wallet);
    }

    public String getDiscount_walletText() {
        return text(discount_wallet);
    }
}
