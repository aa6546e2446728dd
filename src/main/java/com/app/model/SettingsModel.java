package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The server's settings for the signed-in user.
 */
public class SettingsModel extends AppBaseModel {
    String LUDO_SERVER_URL;
    String JOIN_CONTEST_MESSAGE;

    public String getLUDO_SERVER_URL() {
        return LUDO_SERVER_URL;
    }

    public String getJOIN_CONTEST_MESSAGE() {
        return JOIN_CONTEST_MESSAGE;
    }
}
