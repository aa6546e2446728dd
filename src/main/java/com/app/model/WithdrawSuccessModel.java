/*
 * Carries the server's reply to an accepted winnings withdraw: the amount, the instant fee, the
 * TDS deducted and the net paid out. It also holds two server-written TDS messages and a nested
 * TdsSummaryModel for the year.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A winnings withdraw the server has taken: the amounts paid out and the year's TDS summary.
 */
public class WithdrawSuccessModel extends AppBaseModel {
    float withdraw_amount;
    float instant_fee;
    float withdraw_amount_tds;
    float withdraw_amount_after_tds;
    String tds_fy_yr_msg;
    String actual_tds_msg;
    TdsSummaryModel tds_summary;

    public TdsSummaryModel getTdsSummaryModel() {
        return tds_summary;
    }

    public String getWithdrawAmount() {
        return getFormattedStringWithoutZero(withdraw_amount);
    }

    public String getWithdrawAmountInstantFee() {
        return getFormattedStringWithoutZero(instant_fee);
    }

    /**
     * The only amount here given as a float rather than text, so it can be tested numerically,
     * e.g. against zero.
     */
    public float getInstantFee() {
        return instant_fee;
    }

    public String getWithdrawAmountTds() {
        return getFormattedStringWithoutZero(withdraw_amount_tds);
    }

    public String getWithdrawAmountAfterTds() {
        return getFormattedStringWithoutZero(withdraw_amount_after_tds);
    }

    /**
     * Both messages are returned as the server wrote them; nothing here builds them.
     */
    public String getTdsFyYrMsg() {
        return tds_fy_yr_msg;
    }

    public String getActualTdsMsg() {
        return actual_tds_msg;
    }
}
