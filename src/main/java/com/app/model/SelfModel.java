/*
 * Holds one leaderboard row: the player's profile, the game, tournament and customer ids, points,
 * rank, winnings and a disqualified flag. Its text getters format the numbers for display.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.model.webresponsemodel.CustomerProfileModel;

/**
 * A player's row in a leaderboard: who, rank, points and winnings.
 */
public class SelfModel extends AppBaseModel {
    CustomerProfileModel user_detail;
    long gameId;
    long tournamentId;
    long customerId;
    float total_points;
    /**
     * The rank arrives as text and is returned unparsed.
     */
    String new_rank;
    float win_amount;
    /**
     * Only "Y" counts as disqualified; null or any other value reads as not disqualified.
     */
    String is_disqualified;

    public CustomerProfileModel getUser_detail() {
        return user_detail;
    }

    public long getGameId() {
        return gameId;
    }

    public long getTournamentId() {
        return tournamentId;
    }

    public long getCustomerId() {
        return customerId;
    }

    /**
     * Each ".00" in the formatted points is removed, so a whole score loses its decimals while a
     * value like 25.5 keeps them.
     */
    public String getTotalPointstext() {
        return getValidDecimalFormat(total_points).replaceAll("\\.00", "");
    }

    public String getNew_rank() {
        return new_rank;
    }

    public float getWinAmount() {
        return win_amount;
    }

    public String getWinAmounttext() {
        return getValidDecimalFormat(win_amount).replaceAll("\\.00", "");
    }

    public boolean IsDisqulified() {
        return "Y".equals(is_disqualified);
    }
}
