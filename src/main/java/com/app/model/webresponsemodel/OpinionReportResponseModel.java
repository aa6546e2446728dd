/*
 * Wraps a single report object behind a getter and setter. Nothing here checks it, so it may be
 * null.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.OpinionReportModel;

public class OpinionReportResponseModel extends AppBaseResponseModel {
    public OpinionReportModel getData() {
        return data;
    }

    public void setData(OpinionReportModel data) {
        this.data = data;
    }


    OpinionReportModel data;


}
