/*
 * Holds a single splash data object behind a getter and setter. It stays null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.DynamicSplashData;

public class DynamicSplashResponseModel extends AppBaseResponseModel {
    DynamicSplashData data;

    public DynamicSplashData getData() {
        return data;
    }

    public void setData(DynamicSplashData data) {
        this.data = data;
    }
}
