package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * A withdraw: the amount; type "NORMAL" or "INSTANT"; withdraw_type 0 to the bank, 1 to the
 * mobile wallet.
 */
public class WithdrawAmountRequestModel extends AppBaseRequestModel {
    public float amount;
    public String type;
    public int withdraw_type;
}
