/*
 * Holds what the user invested in a match's contests and won back, kept separately for classic and
 * for duo contests. Profit is winning minus investment for each kind, and both kinds pass through
 * one message builder that turns the sign of the profit into display text.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * What the user put into a match's contests and won back, for classic and for duo contests.
 */
public class CustomerInvestmentModel extends AppBaseModel {
    double total_investment;
    double total_winning;
    double total_investment_duo;
    double total_winning_duo;

    public double getTotalInvestment() {
        return total_investment;
    }

    public double getTotalWinning() {
        return total_winning;
    }

    /**
     * This is negative when more was invested than won, and winningMsg reads only its sign.
     */
    public double getProfit() {
        return total_winning - total_investment;
    }

    public double getTotalInvestmentDuo() {
        return total_investment_duo;
    }

    public double getTotalWinningDuo() {
        return total_winning_duo;
    }

    public double getProfitDuo() {
        return total_winning_duo - total_investment_duo;
    }

    public String getWinningMsg() {
        return winningMsg(getProfit());
    }

    public String getWinningMsgDuo() {
        return winningMsg(getProfitDuo());
    }

    /**
     * A positive profit reports a gain. A negative profit drops its sign before formatting, e.g.
     * winning 80 and investment 100 give -20, shown as "You are in loss by 20". Exactly zero gives
     * the neutral text.
     */
    private String winningMsg(double profit) {
        return profit > 0 ? "You are in profit by " + getFormattedValue(profit)
                : profit < 0 ? "You are in loss by " + getFormattedValue(-profit) : "No profit, no loss";
    }

    /** Two decimals without a trailing ".00", e.g. 12.50 and 40. */
    public String getFormattedValue(double value) {
        return getValidDecimalFormat(value).replaceAll("\\.00", "");
    }
}
