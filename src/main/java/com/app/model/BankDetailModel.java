package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The user's bank account for withdraws; status "A" once the account is approved.
 */
public class BankDetailModel extends AppBaseModel {
    String account_number;
    String account_holder_name;
    String ifsc;
    String status;

    public boolean isApproved() {
        return "A".equals(status);
    }

    public String getAccount_number() {
        return account_number;
    }

    public String getAccount_holder_name() {
        return account_holder_name;
    }

    public String getIfsc() {
        return ifsc;
    }
}
