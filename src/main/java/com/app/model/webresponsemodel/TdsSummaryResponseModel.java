/*
 * Wraps the summary model that a server answer holds, returned as is.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.TdsSummaryModel;

public class TdsSummaryResponseModel extends AppBaseResponseModel {
    TdsSummaryModel data;

    public TdsSummaryModel getData() {
        return data;
    }
}
