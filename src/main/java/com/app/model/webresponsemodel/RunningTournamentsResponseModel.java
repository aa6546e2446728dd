/*
 * Holds a server timestamp and a list of tournaments through plain getter and setter pairs. The
 * list has the same element type as the my-tournaments response, and either field may be unset.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.BoardTournamentModel;

import java.util.List;

public class RunningTournamentsResponseModel extends AppBaseResponseModel {
    public long getServer_date() {
        return server_date;
    }

    public void setServer_date(long server_date) {
        this.server_date = server_date;
    }

    long server_date;
    List<BoardTournamentModel> data;


    public List<BoardTournamentModel> getData() {
        return data;
    }

    public void setData(List<BoardTournamentModel> data) {
        this.data = data;
    }

}
