package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.SelfModel;

import java.util.List;

/**
 * A page of a leaderboard, with the user's own row.
 */
public class SeriesLeaderboardResponseModel extends AppBaseResponseModel {
    List<SelfModel> data;
    SelfModel data_self;

    public List<SelfModel> getData() {
        return data;
    }

    public SelfModel getData_self() {
        return data_self;
    }
}
