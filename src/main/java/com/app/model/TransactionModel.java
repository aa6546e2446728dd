package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A row of the wallet's history: a transaction or a withdraw, with its amount and date.
 */
public class TransactionModel extends AppBaseModel {
    String title;
    float amount;
    long created;

    public String getTitle() {
        return title;
    }

    public String getAmountText() {
        return getFormattedStringWithoutZero(amount);
    }

    public String getCreatedText() {
        return getFormatedDateString("dd MMM yyyy, hh:mm a", created);
    }
}
