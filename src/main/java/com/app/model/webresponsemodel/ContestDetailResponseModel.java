package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestModel;

/**
 * One match contest, with its prize breakup.
 */
public class ContestDetailResponseModel extends AppBaseResponseModel {
    ContestModel data;

    public ContestModel getData() {
        return data;
    }
}
