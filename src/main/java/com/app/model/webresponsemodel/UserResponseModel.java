/*
 * Wraps the user model that a server answer holds, returned as is.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.UserModel;

public class UserResponseModel extends AppBaseResponseModel {
    UserModel data;

    public UserModel getData() {
        return data;
    }
}
