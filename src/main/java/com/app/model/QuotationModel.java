package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A game's quotation: a saying shown once when the game's tab opens.
 */
public class QuotationModel extends AppBaseModel {
    String title;
    String quotation;

    public String getTitle() {
        return title;
    }

    public String getQuotation() {
        return quotation;
    }

    public boolean isValidQuotation() {
        return quotation != null && !quotation.trim().isEmpty();
    }
}
