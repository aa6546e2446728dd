package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A contest's stagger bonus; the entry fee it is shown with is set by the screen.
 */
public class ContestStaggerBonusModel extends AppBaseModel {
    transient String entryFee;

    public String getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(String entryFee) {
        this.entryFee = entryFee;
    }
}
