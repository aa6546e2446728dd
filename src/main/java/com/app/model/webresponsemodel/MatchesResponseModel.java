package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.MatchModel;

import java.util.List;

/**
 * A list of matches, with the server's date (epoch seconds) that their countdowns are counted from.
 */
public class MatchesResponseModel extends AppBaseResponseModel {
    List<MatchModel> data;
    long server_date;

    public List<MatchModel> getData() {
        return data;
    }

    public long getServer_date() {
        return server_date;
    }
}
