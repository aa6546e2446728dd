/*
 * Holds one team's result in a board match: its points, rank, win amount, per-user match count and
 * creation time. The text getters pass the floats through the base class's decimal formatter and
 * drop ".00", so a formatted "12.00" shows as "12". The creation time is rendered with the "dd MMM
 * hh:mm a" pattern through the base date helper.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class BoardMatchTeamModel extends AppBaseModel {


    float points = 0.0f;
    int rank = 0;

    float winAmount = 0.0f;
    int perUserMatch = 0;
    long created = 0;


    public float getPoints() {
        return points;
    }

    public void setPoints(float points) {
        this.points = points;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public float getWinAmount() {
        return winAmount;
    }

    public void setWinAmount(float winAmount) {
        this.winAmount = winAmount;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getPerUserMatch() {
        return perUserMatch;
    }

    public void setPerUserMatch(int perUserMatch) {
        this.perUserMatch = perUserMatch;
    }

    /**
     * Removes every ".00" in the formatted points, so whole values lose their decimals while a
     * value such as "12.50" keeps them.
     */
    public String getPointsText() {
        return getValidDecimalFormat(getPoints()).replaceAll("\\.00", "");
    }

    public String getWinAmountText() {
        return getValidDecimalFormat(getWinAmount()).replaceAll("\\.00", "");
    }
    public String getFormattedDateString() {
        return getFormatedDateString("dd MMM hh:mm a", getCreated());
    }

}
