package com.rest;

import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.SerieLeaderBoardRequestModel;
import com.app.ui.MyApplication;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

/**
 * One method per server call. Each tags its request with the id its callers check and sends it,
 * signed with the user's token, to WebServices.BaseUrl() plus the call's path.
 */
public class WebRequestHelper {

    public static final int ID_CUSTOMER_PROFILE = 200;
    public static final int ID_CUSTOM_ICONS = 201;
    public static final int ID_DEPOSIT_AMOUNT = 202;

    private void send(int id, String path, Object body, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(id, WebServices.BaseUrl() + path);
        UserModel userModel = MyApplication.getInstance().getUserPrefs().getLoggedInUser();
        if (userModel != null) {
            webRequest.addHeader("Authorization", "Bearer " + userModel.getJwtToken());
        }
        webRequest.addHeader("devicetype", "A");
        if (body != null) {
            webRequest.setRequestModel(body);
        }
        webRequest.send(listener);
    }

    /** A body of one or more name/value pairs. */
    private static java.util.Map<String, Object> params(Object... namesAndValues) {
        java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    // ---- start: the signed-in user and the app's settings

    public void getCustomerProfile(WebServiceResponseListener listener) {
        send(ID_CUSTOMER_PROFILE, "customer/get_profile", null, listener);
    }

    public void getCustomIcons(WebServiceResponseListener listener) {
        send(ID_CUSTOM_ICONS, "master/custom_icons", null, listener);
    }

    public void depositAmount(DepositAmountRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_DEPOSIT_AMOUNT, "customer/deposit_amount", requestModel, listener);
    }

    // ---- board games

    public void getBoardGames(WebServiceResponseListener listener) {
        send(100, "board/games", null, listener);
    }

    public void getBoardGameTypes(long gameId, WebServiceResponseListener listener) {
        send(101, "board/game_types", params("gameId", gameId), listener);
    }

    // ---- board contests and tournaments

    public void getBoardContests(long gameId, long gameTypeId, WebServiceResponseListener listener) {
        send(102, "board/contests", params("gameId", gameId, "gameTypeId", gameTypeId), listener);
    }

    public void getBoardCategoryContests(long gameId, long gameTypeId, String categoryId, WebServiceResponseListener listener) {
        send(103, "board/category_contests", params("gameId", gameId, "gameTypeId", gameTypeId, "categoryId", categoryId), listener);
    }

    public void customerPreJoinBoardContest(CustomerJoinContestRequestModel requestModel, WebServiceResponseListener listener) {
        send(105, "board/customer_pre_join_contest", requestModel, listener);
    }

    public void getBoardContestsCache(long gameId, long gameTypeId, WebServiceResponseListener listener) {
        send(106, "board/contests_cache", params("gameId", gameId, "gameTypeId", gameTypeId), listener);
    }

    public void GetBoardRunningTournaments(long gameId, long gameTypeId, WebServiceResponseListener listener) {
        send(107, "board/running_tournaments", params("gameId", gameId, "gameTypeId", gameTypeId), listener);
    }

    public void GetBoardTournamentWinnerBreakup(long gameId, long tournamentId, WebServiceResponseListener listener) {
        send(108, "board/tournament_winner_breakup", params("gameId", gameId, "tournamentId", tournamentId), listener);
    }

    public void GetBoardTournamentLeaderboard(SerieLeaderBoardRequestModel requestModel, WebServiceResponseListener listener) {
        send(108, "board/tournament_leaderboard", requestModel, listener);
    }

    public void GetBoardMyTournaments(long gameId, long gameTypeId, int page, WebServiceResponseListener listener) {
        send(109, "board/my_tournaments", params("gameId", gameId, "gameTypeId", gameTypeId, "page_no", page), listener);
    }

    public void GetBoardCustomerEntriesTournaments(long gameId, long tournamentId, long customerId, WebServiceResponseListener listener) {
        send(110, "board/customer_entries_tournament", params("gameId", gameId, "tournamentId", tournamentId, "customerId", customerId), listener);
    }

    public void GetTournamentDetail(long gameId, long tournamentId, WebServiceResponseListener listener) {
        send(111, "board/tournament_detail", params("gameId", gameId, "tournamentId", tournamentId), listener);
    }


    // ---- opinion trading


    // ---- match lists and contests


    // ---- wallet, profile and withdraws

}
