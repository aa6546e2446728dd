/*
 * Carries the server's settings for the signed-in user. These are the board-game server address,
 * the join-contest message, min and max limits for four withdraw routes, and the
 * instant-withdrawal switch with its admin message. Each limit has a raw float getter and a _Text
 * getter that formats the same value through getFormattedStringWithoutZero. Only the two
 * instant-withdrawal fields have setters, so those two can change after the object is built.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The server's settings for the signed-in user.
 */
public class SettingsModel extends AppBaseModel {
    /**
     * Returned exactly as received; nothing here checks its form.
     */
    String LUDO_SERVER_URL;
    String JOIN_CONTEST_MESSAGE;
    /**
     * Each pair bounds one withdraw route. A float field that is never assigned reads 0.
     */
    float WITHDRAW_AMOUNT_MIN, WITHDRAW_AMOUNT_MAX;
    float WITHDRAW_AMOUNT_MIN_AFFILIATE, WITHDRAW_AMOUNT_MAX_AFFILIATE;
    float INSTANT_WITHDRAW_AMOUNT_MIN, INSTANT_WITHDRAW_AMOUNT_MAX;
    float PAYTM_MIN_WITHDRAWALS, PAYTM_MAX_WITHDRAWALS;
    String INSTANT_WITHDRAWAL_IS_AVAILABLE;
    String INSTANT_WITHDRAWAL_ADMIN_MESSAGE;

    public String getLUDO_SERVER_URL() {
        return LUDO_SERVER_URL;
    }

    public String getJOIN_CONTEST_MESSAGE() {
        return JOIN_CONTEST_MESSAGE;
    }

    // ---- withdraw limits (winnings, affiliate, instant, mobile wallet) and their texts

    public float getWITHDRAW_AMOUNT_MIN() {
        return WITHDRAW_AMOUNT_MIN;
    }

    public float getWITHDRAW_AMOUNT_MAX() {
        return WITHDRAW_AMOUNT_MAX;
    }

    /**
     * The same limit as display text through the base model's formatter; the pattern repeats for
     * every limit below.
     */
    public String getWITHDRAW_AMOUNT_MIN_Text() {
        return getFormattedStringWithoutZero(WITHDRAW_AMOUNT_MIN);
    }

    public String getWITHDRAW_AMOUNT_MAX_Text() {
        return getFormattedStringWithoutZero(WITHDRAW_AMOUNT_MAX);
    }

    public float getWITHDRAW_AMOUNT_MIN_AFFILIATE() {
        return WITHDRAW_AMOUNT_MIN_AFFILIATE;
    }

    public float getWITHDRAW_AMOUNT_MAX_AFFILIATE() {
        return WITHDRAW_AMOUNT_MAX_AFFILIATE;
    }

    public String getWITHDRAW_AMOUNT_MIN_AFFILIATE_Text() {
        return getFormattedStringWithoutZero(WITHDRAW_AMOUNT_MIN_AFFILIATE);
    }

    public String getWITHDRAW_AMOUNT_MAX_AFFILIATE_Text() {
        return getFormattedStringWithoutZero(WITHDRAW_AMOUNT_MAX_AFFILIATE);
    }

    public float getINSTANT_WITHDRAW_AMOUNT_MIN() {
        return INSTANT_WITHDRAW_AMOUNT_MIN;
    }

    public float getINSTANT_WITHDRAW_AMOUNT_MAX() {
        return INSTANT_WITHDRAW_AMOUNT_MAX;
    }

    public String getINSTANT_WITHDRAW_AMOUNT_MIN_Text() {
        return getFormattedStringWithoutZero(INSTANT_WITHDRAW_AMOUNT_MIN);
    }

    public String getINSTANT_WITHDRAW_AMOUNT_MAX_Text() {
        return getFormattedStringWithoutZero(INSTANT_WITHDRAW_AMOUNT_MAX);
    }

    public float getPAYTM_MIN_WITHDRAWALS() {
        return PAYTM_MIN_WITHDRAWALS;
    }

    public float getPAYTM_MAX_WITHDRAWALS() {
        return PAYTM_MAX_WITHDRAWALS;
    }

    public String getPAYTM_MIN_WITHDRAWALS_Text() {
        return getFormattedStringWithoutZero(PAYTM_MIN_WITHDRAWALS);
    }

    public String getPAYTM_MAX_WITHDRAWALS_Text() {
        return getFormattedStringWithoutZero(PAYTM_MAX_WITHDRAWALS);
    }

    /** "Y" when instant withdrawals are open, as the server (or the slab answer) last said. */
    public void setINSTANT_WITHDRAWAL_IS_AVAILABLE(String INSTANT_WITHDRAWAL_IS_AVAILABLE) {
        this.INSTANT_WITHDRAWAL_IS_AVAILABLE = INSTANT_WITHDRAWAL_IS_AVAILABLE;
    }

    /**
     * Compares ignoring case, so "y" and "Y" both count as open; null or any other value counts as
     * closed.
     */
    public boolean isInstantWithdrawalAvailable() {
        return "Y".equalsIgnoreCase(INSTANT_WITHDRAWAL_IS_AVAILABLE);
    }

    public String getINSTANT_WITHDRAWAL_ADMIN_MESSAGE() {
        return INSTANT_WITHDRAWAL_ADMIN_MESSAGE;
    }

    /**
     * The counterpart of setINSTANT_WITHDRAWAL_IS_AVAILABLE. The getter returns whatever was last
     * stored, which may be null.
     */
    public void setINSTANT_WITHDRAWAL_ADMIN_MESSAGE(String INSTANT_WITHDRAWAL_ADMIN_MESSAGE) {
        this.INSTANT_WITHDRAWAL_ADMIN_MESSAGE = INSTANT_WITHDRAWAL_ADMIN_MESSAGE;
    }
}
