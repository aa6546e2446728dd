package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The TDS on a winnings withdraw as the server works it out: the amount, the TDS this withdraw
 * carries and what is paid out after it, and the financial year's net winnings with the TDS due
 * on them, already received, and still remaining.
 */
public class TdsSummaryModel extends AppBaseModel {
    float withdraw_amount;
    float withdraw_amount_tds;
    float withdraw_amount_after_tds;
    float withdraw_instant_fee;
    float net_winning_amount;
    float actual_tds_amount;
    float tds_received_amount;
    float tds_remain_amount;
    long updated_at;

    public String getWithdrawAmount() {
        return getFormattedStringWithoutZero(withdraw_amount);
    }

    public String getWithdrawAmountTds() {
        return getFormattedStringWithoutZero(withdraw_amount_tds);
    }

    public float getTdsForThisWithdraw() {
        return withdraw_amount_tds;
    }

    public String getWithdrawAmountAfterTds() {
        return getFormattedStringWithoutZero(withdraw_amount_after_tds);
    }

    public String getWithdrawAmountInstantFee() {
        return getFormattedStringWithoutZero(withdraw_instant_fee);
    }

    public float getWithdrawInstantFee() {
        return withdraw_instant_fee;
    }

    public String getNetWinningAmount() {
        return getFormattedStringWithoutZero(net_winning_amount);
    }

    public String getActualTdsAmount() {
        return getFormattedStringWithoutZero(actual_tds_amount);
    }

    public String getTdsReceivedAmount() {
        return getFormattedStringWithoutZero(tds_received_amount);
    }

    public String getTdsRemainAmount() {
        return getFormattedStringWithoutZero(tds_remain_amount);
    }

    public String getFormattedUpdatedDate() {
        return "Updated on " + getFormatedDateString("dd MMM yyyy, hh:mm a", updated_at);
    }
}
