package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * A contest's prize breakup: row i gives ranks per_min_p[i] to per_max_p[i] the prize
 * per_price[i], or the gadget[i] when there is one.
 */
public class ContestWinnerBreakUpModel extends AppBaseModel {
    List<String> per_min_p;
    List<String> per_max_p;
    List<String> per_price;
    List<String> gadget;

    public List<String> getPer_min_p() {
        return per_min_p;
    }

    public List<String> getPer_max_p() {
        return per_max_p;
    }

    public List<String> getPer_price() {
        return per_price;
    }

    public List<String> getGadget() {
        return gadget;
    }

    public int size() {
        return per_min_p == null ? 0 : per_min_p.size();
    }

    /** The rows after the first three, which are shown apart as the top prizes. */
    public int sizeAfterTop() {
        return Math.max(0, size() - 3);
    }
}
