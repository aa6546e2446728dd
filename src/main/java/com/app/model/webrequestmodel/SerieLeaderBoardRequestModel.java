/*
 * Leaderboard query parameters held in public fields. The page number and series id are strings,
 * while the other ids are longs.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class SerieLeaderBoardRequestModel extends AppBaseRequestModel {
    public String page_no;
    public String series_id;
    public long customer_id;
    public long gameId;
    public long tournamentId;
    public boolean isDisqulified;
}
