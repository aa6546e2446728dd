package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.BoardCacheModel;
import com.app.model.BoardTournamentModel;
import com.app.model.ContestModel;

import java.util.List;

/**
 * A board game type's contest lobby: its contests, its running tournaments, the lobby cache of
 * each contest and the server time.
 */
public class MatchContestFilterResponseModel extends AppBaseResponseModel {
    long server_date;
    List<ContestModel> data;
    List<BoardTournamentModel> boardTournaments;
    List<BoardCacheModel> boardGameTypeCache;

    public long getServer_date() {
        return server_date;
    }

    public List<ContestModel> getData() {
        return data;
    }

    public List<BoardTournamentModel> getBoardTournaments() {
        return boardTournaments;
    }

    public List<BoardCacheModel> getBoardGameTypeCache() {
        return boardGameTypeCache;
    }
}
