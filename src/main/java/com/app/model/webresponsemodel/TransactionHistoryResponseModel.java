/*
 * Wraps the transaction list of a history answer; getData returns the list itself, not a copy.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.TransactionModel;

import java.util.List;

public class TransactionHistoryResponseModel extends AppBaseResponseModel {
    List<TransactionModel> data;

    public List<TransactionModel> getData() {
        return data;
    }
}
