/*
 * Carries one tournament plus a server timestamp. It uses the same tournament type that the list
 * responses hold in their lists, and both fields have plain accessors.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.BoardTournamentModel;

public class TournamentDetailResponseModel extends AppBaseResponseModel {
    public long getServer_date() {
        return server_date;
    }

    public void setServer_date(long server_date) {
        this.server_date = server_date;
    }

    long server_date;



    BoardTournamentModel data;

    public BoardTournamentModel getData() {
        return data;
    }

    public void setData(BoardTournamentModel data) {
        this.data = data;
    }
}
