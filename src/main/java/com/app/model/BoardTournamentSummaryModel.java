/*
 * Holds a user's board tournament totals: how many tournaments they joined and how much they won
 * in all. The amount text is formatted through the base class's decimal helper with ".00" removed.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class BoardTournamentSummaryModel extends AppBaseModel {


    int joinedTournamentCount = 0;
    float winTournamentAmount = 0.0f;


    public int getJoinedTournamentCount() {
        return joinedTournamentCount;
    }

    public void setJoinedTournamentCount(int joinedTournamentCount) {
        this.joinedTournamentCount = joinedTournamentCount;
    }

    public float getWinTournamentAmount() {
        return winTournamentAmount;
    }

    public void setWinTournamentAmount(float winTournamentAmount) {
        this.winTournamentAmount = winTournamentAmount;
    }

    /**
     * A whole amount such as "250.00" shows as "250".
     */
    public String getWinTournamentAmountText() {
        return getValidDecimalFormat(getWinTournamentAmount()).replaceAll("\\.00", "");
    }

}
