/*
 * Collects deposit parameters in public fields. Three of them start with preset values, which
 * remain unless a caller overwrites them.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class DepositAmountRequestModel extends AppBaseRequestModel {
    /**
     * The amount is a float, so it is not an exact decimal.
     */
    public float amount;
    public String paymentmethod;
    public String promocode;
    public String locationDetail;
    public int new_cashfree = 2;
    public String INSTRUMENT_TYPE = "UPI_INTENT";
    public String INSTRUMENT_TARGETAPP;
    public String DEVICE_OS = "ANDROID";

}
