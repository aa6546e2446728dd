/*
 * Builds and sends every server request through one private helper. Each public method picks a
 * request id, a path under the base address and, if it has one, a body: either a request model
 * passed in or a map built by params. send adds the token of the user signed in at that moment and
 * the device type, then hands the request and the caller's listener to WebRequest, so answers
 * reach that listener tagged with the id. Several paths share an id; these are noted at their
 * methods.
 */
package com.rest;

import com.app.model.UserModel;
import com.app.model.webrequestmodel.CreatePrivateContestRequestModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webrequestmodel.CustomerJoinOpinionRequestModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.GroupOpinionRequestModel;
import com.app.model.webrequestmodel.SerieLeaderBoardRequestModel;
import com.app.model.webrequestmodel.WithdrawAmountRequestModel;
import com.app.ui.MyApplication;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One method per server call. Each tags its request with the id its callers check and sends it,
 * signed with the user's token, to WebServices.BaseUrl() plus the call's path.
 */
public class WebRequestHelper {

    private void send(int id, String path, Object body, WebServiceResponseListener listener) {
        WebRequest webRequest = new WebRequest(id, WebServices.BaseUrl() + path);
        UserModel userModel = MyApplication.getInstance().getUserPrefs().getLoggedInUser();
        if (userModel != null) {
            webRequest.addHeader("Authorization", "Bearer " + userModel.getJwtToken());
        }
        webRequest.addHeader("devicetype", "A");
        // A null body leaves the request without a model; calls with nothing to send pass null.
        if (body != null) {
            webRequest.setRequestModel(body);
        }
        webRequest.send(listener);
    }

    /** A body of one or more name/value pairs. */
    private static Map<String, Object> params(Object... namesAndValues) {
        // A LinkedHashMap keeps the pairs in the order given; a later duplicate name replaces the
        // earlier value but keeps its place.
        Map<String, Object> map = new LinkedHashMap<>();
        // Names sit at even indexes and must be Strings, or the cast fails. The bound i + 1 <
        // length drops a trailing name that has no value, so params("gameId", 5L, "page_no") gives
        // {gameId=5}. Values keep their boxed types: a long becomes a Long and an int an Integer.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    // ---- start: the signed-in user and the app's settings

    public void getCustomerProfile(WebServiceResponseListener listener) {
        send(200, "customer/get_profile", null, listener);
    }

    public void getCustomIcons(WebServiceResponseListener listener) {
        send(201, "master/custom_icons", null, listener);
    }

    public void depositAmount(DepositAmountRequestModel requestModel, WebServiceResponseListener listener) {
        send(202, "customer/deposit_amount", requestModel, listener);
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
        // categoryId is a String, unlike the long ids beside it, and is sent as given.
        send(103, "board/category_contests", params("gameId", gameId, "gameTypeId", gameTypeId, "categoryId", categoryId), listener);
    }

    public void customerPreJoinBoardContest(CustomerJoinContestRequestModel requestModel, WebServiceResponseListener listener) {
        send(105, "board/customer_pre_join_contest", requestModel, listener);
    }

    public void getBoardContestsCache(long gameId, long gameTypeId, WebServiceResponseListener listener) {
        // Takes the same parameters as getBoardContests but uses its own path and id 106, so the
        // two answers can be told apart.
        send(106, "board/contests_cache", params("gameId", gameId, "gameTypeId", gameTypeId), listener);
    }

    public void GetBoardRunningTournaments(long gameId, long gameTypeId, WebServiceResponseListener listener) {
        send(107, "board/running_tournaments", params("gameId", gameId, "gameTypeId", gameTypeId), listener);
    }

    public void GetBoardTournamentWinnerBreakup(long gameId, long tournamentId, WebServiceResponseListener listener) {
        send(108, "board/tournament_winner_breakup", params("gameId", gameId, "tournamentId", tournamentId), listener);
    }

    public void GetBoardTournamentLeaderboard(SerieLeaderBoardRequestModel requestModel, WebServiceResponseListener listener) {
        // Uses id 108, the same as the winner breakup above, so a listener sees both answers under
        // one id and must know which call it made.
        send(108, "board/tournament_leaderboard", requestModel, listener);
    }

    public void GetBoardMyTournaments(long gameId, long gameTypeId, int page, WebServiceResponseListener listener) {
        // The page number goes as an Integer named "page_no", unlike the other names in this
        // group, which are in camel case.
        send(109, "board/my_tournaments", params("gameId", gameId, "gameTypeId", gameTypeId, "page_no", page), listener);
    }

    public void GetBoardCustomerEntriesTournaments(long gameId, long tournamentId, long customerId, WebServiceResponseListener listener) {
        send(110, "board/customer_entries_tournament", params("gameId", gameId, "tournamentId", tournamentId, "customerId", customerId), listener);
    }

    public void GetTournamentDetail(long gameId, long tournamentId, WebServiceResponseListener listener) {
        // Uses id 111 and the same gameId/tournamentId pair as the winner breakup, but a detail
        // path.
        send(111, "board/tournament_detail", params("gameId", gameId, "tournamentId", tournamentId), listener);
    }

    // ---- opinion trading

    public void getOpinionGroups(WebServiceResponseListener listener) {
        send(117, "opinion/groups", null, listener);
    }

    public void getGroupOpinions(GroupOpinionRequestModel requestModel, WebServiceResponseListener listener) {
        // Ids 113 to 116 are each shared by a group call here and a match call below: group and
        // match opinions, their customer versions, pre-join and join. A listener of one of these
        // ids may therefore get either kind of answer.
        send(113, "opinion/group_opinions", requestModel, listener);
    }

    public void getCustomerGroupOpinions(GroupOpinionRequestModel requestModel, WebServiceResponseListener listener) {
        send(116, "opinion/customer_group_opinions", requestModel, listener);
    }

    public void getCustomerOpinionsReport(WebServiceResponseListener listener) {
        send(118, "opinion/customer_report", null, listener);
    }

    public void customerPreJoinGroupOpinion(CustomerJoinOpinionRequestModel requestModel, WebServiceResponseListener listener) {
        send(114, "opinion/group_pre_join", requestModel, listener);
    }

    public void customerJoinGroupOpinion(CustomerJoinOpinionRequestModel requestModel, WebServiceResponseListener listener) {
        send(115, "opinion/group_join", requestModel, listener);
    }

    public void getMatchOpinion(long matchId, String matchUniqueId, WebServiceResponseListener listener) {
        // Sends the numeric match id and the unique id string together, under snake_case names.
        send(113, "opinion/match_opinions", params("match_id", matchId, "match_unique_id", matchUniqueId), listener);
    }

    public void getCustomerMatchOpinion(long matchId, String matchUniqueId, WebServiceResponseListener listener) {
        send(116, "opinion/customer_match_opinions", params("match_id", matchId, "match_unique_id", matchUniqueId), listener);
    }

    public void customerPreJoinOpinion(CustomerJoinOpinionRequestModel requestModel, WebServiceResponseListener listener) {
        send(114, "opinion/match_pre_join", requestModel, listener);
    }

    public void customerJoinOpinion(CustomerJoinOpinionRequestModel requestModel, WebServiceResponseListener listener) {
        send(115, "opinion/match_join", requestModel, listener);
    }

    // ---- match lists and contests

    /** type: "F" upcoming, "L" live, "R" completed; "MY_L" and "MY_R" the user's live and completed. */
    public void getMatches(String type, WebServiceResponseListener listener) {
        send(230, "match/list", params("type", type), listener);
    }

    public void getCustomerMatchContest(long matchId, String matchUniqueId, WebServiceResponseListener listener) {
        // Shares id 22 with the duo version below; only the path tells the two apart.
        send(22, "contest/customer_match_contest", params("match_id", matchId, "match_unique_id", matchUniqueId), listener);
    }

    public void getCustomerMatchContestDuo(long matchId, String matchUniqueId, WebServiceResponseListener listener) {
        send(22, "contest/customer_match_contest_duo", params("match_id", matchId, "match_unique_id", matchUniqueId), listener);
    }

    public void getMatchContestDetail(long matchContestId, WebServiceResponseListener listener) {
        send(231, "contest/detail", params("match_contest_id", matchContestId), listener);
    }

    public void getMatchContestWinnerBreakup(long matchContestId, WebServiceResponseListener listener) {
        send(232, "contest/winner_breakup", params("match_contest_id", matchContestId), listener);
    }

    public void customerPreJoinContestDuo(CustomerJoinContestRequestModel requestModel, WebServiceResponseListener listener) {
        // The pre-join of a duo contest uses id 37, while the join itself uses 233.
        send(37, "contest/pre_join_duo", requestModel, listener);
    }

    public void createPrivateContest(CreatePrivateContestRequestModel requestModel, WebServiceResponseListener listener) {
        send(58, "contest/create_private_contest", requestModel, listener);
    }

    public void customerJoinContestDuo(CustomerJoinContestRequestModel requestModel, WebServiceResponseListener listener) {
        send(233, "contest/join_duo", requestModel, listener);
    }

    // ---- wallet, profile and withdraws

    public void customerAffiliateWithdrawAmount(WithdrawAmountRequestModel requestModel, WebServiceResponseListener listener) {
        // The affiliate withdraw and transfer calls, and the TDS summary and withdraw below, all
        // take a WithdrawAmountRequestModel and differ only in path and id.
        send(45, "customer/affiliate_withdraw_amount", requestModel, listener);
    }

    public void customerTransferAmountAff(WithdrawAmountRequestModel requestModel, WebServiceResponseListener listener) {
        send(112, "customer/transfer_amount_aff", requestModel, listener);
    }

    public void getWithdrawTdsSummary(WithdrawAmountRequestModel requestModel, WebServiceResponseListener listener) {
        send(250, "customer/withdraw_tds_summary", requestModel, listener);
    }

    public void customerWithdrawAmount(WithdrawAmountRequestModel requestModel, WebServiceResponseListener listener) {
        send(251, "customer/withdraw_amount", requestModel, listener);
    }

    public void getSeriesLeaderboard(SerieLeaderBoardRequestModel requestModel, WebServiceResponseListener listener) {
        // Takes the same request model as the board tournament leaderboard but goes to the
        // customer path with id 252.
        send(252, "customer/series_leaderboard", requestModel, listener);
    }

    /** The wallet's transactions of that type, all of them for 0. */
    public void getTransactionHistory(int type, WebServiceResponseListener listener) {
        send(253, "customer/transactions", params("type", type), listener);
    }

    /** The withdraws from the "WINNING" or the "AFFILIATE" balance. */
    public void getWithdrawHistory(String wallet, WebServiceResponseListener listener) {
        // The wallet name is sent as given; params does no checking of it.
        send(254, "customer/withdraw_history", params("wallet", wallet), listener);
    }

    public void getOtherUserProfile(long userId, WebServiceResponseListener listener) {
        send(255, "customer/other_profile", params("user_id", userId), listener);
    }
}
