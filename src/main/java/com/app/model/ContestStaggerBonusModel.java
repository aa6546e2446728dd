package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * A contest's stagger bonus: row i lets a user joining with teams[i] teams pay bonus[i] percent
 * of each entry from the bonus wallet. The entry fee it is shown with is set by the screen.
 */
public class ContestStaggerBonusModel extends AppBaseModel {
    List<String> teams;
    List<String> bonus;
    transient String entryFee;

    public List<String> getTeams() {
        return teams;
    }

    public List<String> getBonus() {
        return bonus;
    }

    public String getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(String entryFee) {
        this.entryFee = entryFee;
    }
}
