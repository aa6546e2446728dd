/*
 * Holds one contest as plain fields with getters, plus text helpers that turn amounts into display
 * strings. Each amount is formatted to two decimals, and an exact ".00" is then removed.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A contest: a board contest, or a match's contest (match_contest_id), with its prizes and fees.
 */
public class ContestModel extends AppBaseModel {
    long id;
    long match_contest_id;
    double total_price;
    double entry_fees;
    double more_entry_fees;
    double actual_entry_fees;
    int total_winners;
    int total_team;
    int joined_teams;
    String first_rank_gadget;
    double cash_bonus_used_value;
    String cash_bonus_used_type;
    String contest_message;
    ContestWinnerBreakUpModel price_json;
    ContestStaggerBonusModel stagger_bonus;
    BoardCacheModel boardCacheModel;
    /**
     * Transient, so serializers that honour the modifier leave it out.
     */
    transient boolean contestDetailShow;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMatch_contest_id() {
        return match_contest_id;
    }

    public double getTotal_price() {
        return total_price;
    }

    public double getEntry_fees() {
        return entry_fees;
    }

    public int getTotal_winners() {
        return total_winners;
    }

    public int getTotal_team() {
        return total_team;
    }

    public int getJoined_teams() {
        return joined_teams;
    }

    public String getFirst_rank_gadget() {
        return first_rank_gadget;
    }

    public double getCash_bonus_used_value() {
        return cash_bonus_used_value;
    }

    public String getCash_bonus_used_type() {
        return cash_bonus_used_type;
    }

    public String getContestMessage() {
        return contest_message;
    }

    public ContestWinnerBreakUpModel getPrice_json() {
        return price_json;
    }

    public ContestStaggerBonusModel getStagger_bonus() {
        return stagger_bonus;
    }

    public BoardCacheModel getBoardCacheModel() {
        return boardCacheModel;
    }

    public void setBoardCacheModel(BoardCacheModel boardCacheModel) {
        this.boardCacheModel = boardCacheModel;
    }

    public boolean isContestDetailShow() {
        return contestDetailShow;
    }

    public void setContestDetailShow(boolean contestDetailShow) {
        this.contestDetailShow = contestDetailShow;
    }

    private String text(double value) {
        // For example, 12.0 becomes "12.00" and then "12", while 12.5 stays "12.50".
        return getValidDecimalFormat(value).replaceAll("\\.00", "");
    }

    public String getTotalPriceText() {
        return text(total_price);
    }

    public String getEntryFeesText() {
        return text(entry_fees);
    }

    /** Empty without an extra fee; otherwise the actual fee, shown struck through. */
    public String getMoreEntryFeesText() {
        // Only tests more_entry_fees for zero; the text shown comes from actual_entry_fees.
        return more_entry_fees == 0 ? "" : text(actual_entry_fees);
    }

    /** The bonus that may be used, with "%" for a percentage (type "P"); empty when none. */
    public String getCashBonusValueString() {
        // Zero or negative values give an empty string.
        if (cash_bonus_used_value <= 0) {
            return "";
        }
        // For example, 10 with type "P" gives "10%", and any other type gives "10".
        return "P".equals(cash_bonus_used_type) ? text(cash_bonus_used_value) + "%" : text(cash_bonus_used_value);
    }
}
