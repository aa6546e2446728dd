/*
 * Holds a server timestamp, a list of tournaments and a summary object. Each is reached through a
 * plain getter and setter with no other logic, and each may be null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.BoardTournamentModel;
import com.app.model.BoardTournamentSummaryModel;

import java.util.List;

public class BoardMyTournamentsResponseModel extends AppBaseResponseModel {
    public long getServer_date() {
        return server_date;
    }

    public void setServer_date(long server_date) {
        this.server_date = server_date;
    }


    /**
     * These fields are package-private, so code in this package can read or write them without the
     * accessors.
     */
    long server_date;
    List<BoardTournamentModel> data;

    public List<BoardTournamentModel> getData() {
        return data;
    }

    public void setData(List<BoardTournamentModel> data) {
        this.data = data;
    }

    public BoardTournamentSummaryModel getSummary() {
        return summary;
    }

    public void setSummary(BoardTournamentSummaryModel summary) {
        this.summary = summary;
    }

    BoardTournamentSummaryModel summary;
}
