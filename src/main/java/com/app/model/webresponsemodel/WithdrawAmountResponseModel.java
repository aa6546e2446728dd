/*
 * Exposes the withdrawal result object through a getter only. Nothing in this class assigns it.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.WithdrawSuccessModel;

public class WithdrawAmountResponseModel extends AppBaseResponseModel {
    WithdrawSuccessModel data;

    public WithdrawSuccessModel getData() {
        return data;
    }
}
