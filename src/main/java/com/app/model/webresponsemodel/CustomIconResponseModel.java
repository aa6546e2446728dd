/*
 * Wraps the custom icon model that a server answer holds, returned as is.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomIconModel;

public class CustomIconResponseModel extends AppBaseResponseModel {
    CustomIconModel data;

    public CustomIconModel getData() {
        return data;
    }
}
