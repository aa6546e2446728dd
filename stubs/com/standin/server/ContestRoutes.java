package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static com.standin.server.StandInServer.str;

/**
 * The stand-in server's match and match contest calls, answered from the "contests" part of its
 * data: the match lists by state, the signed-in user's joined contests of a match in categories
 * with the investment figures, a contest's detail and prize breakup, and the duo pre-join (the
 * fee against the user's wallet) and join (the fee taken from it). Match dates are stored as
 * seconds from now ("start_in") and made absolute when answering.
 */
class ContestRoutes {

    static void register(StandInServer server) {
        server.route("match/list", request -> {
            String type = request.get("type").getAsString();
            boolean mine = type.startsWith("MY_");
            String state = mine ? type.substring(3) : type;
            JsonArray matches = new JsonArray();
            for (JsonElement element : data(server).getAsJsonArray("matches")) {
                JsonObject match = element.getAsJsonObject();
                if (!state.equals(listOf(match.get("match_progress").getAsString()))) continue;
                long id = match.get("id").getAsLong();
                int classic = 0, duo = 0;
                for (JsonObject contest : contestsOf(server, id)) {
                    if (mine && entriesOf(server, contest).size() == 0) continue;
                    if (contest.get("duo").getAsBoolean()) duo++; else classic++;
                }
                if (mine && classic + duo == 0) continue;
                JsonObject answer = match.deepCopy();
                answer.remove("start_in");
                answer.addProperty("match_date", server.now() + match.get("start_in").getAsLong());
                answer.addProperty("contest_count", classic);
                answer.addProperty("contest_count_duo", duo);
                matches.add(answer);
            }
            return server.ok("", matches);
        });
        server.route("contest/customer_match_contest", request -> customerMatchContest(server, request, false));
        server.route("contest/customer_match_contest_duo", request -> customerMatchContest(server, request, true));
        server.route("contest/detail", request -> {
            JsonObject contest = contest(server, request);
            return contest == null ? server.error("Contest not found.") : server.ok("", contest);
        });
        server.route("contest/winner_breakup", request -> {
            JsonObject contest = contest(server, request);
            if (contest == null || !contest.has("price_json")) {
                return server.error("No prize breakup for this contest.");
            }
            return server.ok("", contest.get("price_json"));
        });
        server.route("contest/pre_join_duo", request -> {
            JsonObject contest = contest(server, request);
            String refused = refuseJoin(server, contest);
            return refused != null ? server.error(refused) : server.ok("", preJoin(server, contest, request));
        });
        server.route("contest/create_private_contest", request -> {
            if (!"Y".equals(str(request, "pre_join"))) {
                return server.error("Private contests are not created here.");
            }
            return server.ok("", preJoin(server, new JsonObject(), request));
        });
        server.route("contest/join_duo", request -> {
            JsonObject contest = contest(server, request);
            String refused = refuseJoin(server, contest);
            if (refused != null) return server.error(refused);
            JsonObject figures = preJoin(server, contest, request);
            if (figures.get("need_pay").getAsFloat() > 0) {
                return server.error("Insufficient balance: add " + figures.get("need_pay").getAsFloat() + " to join.");
            }
            server.pay(figures);
            JsonObject entry = new JsonObject();
            entry.add("match_contest_id", contest.get("match_contest_id"));
            JsonArray teamIds = new JsonArray();
            for (String teamId : str(request, "customer_team_ids").split(",")) {
                if (!teamId.trim().isEmpty()) teamIds.add(Long.parseLong(teamId.trim()));
            }
            entry.add("team_ids", teamIds);
            entry.addProperty("winning", 0);
            data(server).getAsJsonArray("entries").add(entry);
            contest.addProperty("joined_teams", contest.get("joined_teams").getAsInt() + 1);
            return server.ok("Contest joined successfully.", figures);
        });
    }

    /** The list a match state belongs to: upcoming "F", live "L" (with in review) or completed "R" (with abandoned). */
    private static String listOf(String progress) {
        return progress.equals("IR") ? "L" : progress.equals("AB") ? "R" : progress;
    }

    private static JsonObject customerMatchContest(StandInServer server, JsonObject request, boolean duo) {
        long matchId = request.get("match_id").getAsLong();
        JsonObject match = match(server, matchId);
        if (match == null) return server.error("Match not found.");
        JsonArray categories = new JsonArray();
        int joined = 0;
        Set<Long> teams = new HashSet<>();
        float[] investment = new float[4];
        for (JsonElement element : data(server).getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            JsonArray contests = new JsonArray();
            for (JsonObject contest : contestsOf(server, matchId)) {
                if (contest.get("category").getAsLong() != category.get("id").getAsLong()) continue;
                boolean contestDuo = contest.get("duo").getAsBoolean();
                for (JsonObject entry : entriesOf(server, contest)) {
                    int count = Math.max(1, entry.getAsJsonArray("team_ids").size());
                    investment[contestDuo ? 2 : 0] += count * contest.get("entry_fees").getAsFloat();
                    investment[contestDuo ? 3 : 1] += entry.get("winning").getAsFloat();
                    if (contestDuo != duo) continue;
                    for (JsonElement teamId : entry.getAsJsonArray("team_ids")) teams.add(teamId.getAsLong());
                }
                if (contestDuo == duo && entriesOf(server, contest).size() > 0) {
                    contests.add(contest);
                    joined++;
                }
            }
            if (contests.size() == 0) continue;
            category.add("contests", contests);
            categories.add(category);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("total_joined_contest", joined);
        detail.addProperty("total_teams", teams.size());
        detail.addProperty("match_opinion_count", opinionCount(server, matchId));
        JsonObject investmentData = new JsonObject();
        investmentData.addProperty("total_investment", investment[0]);
        investmentData.addProperty("total_winning", investment[1]);
        investmentData.addProperty("total_investment_duo", investment[2]);
        investmentData.addProperty("total_winning_duo", investment[3]);
        JsonObject answer = server.ok("", categories);
        answer.add("detail", detail);
        answer.add("customer_investment_data", investmentData);
        return answer;
    }

    /** The match's opinions in the opinion trading data (its "opinions" with this "match_id"). */
    private static int opinionCount(StandInServer server, long matchId) {
        int count = 0;
        if (server.state.has("opinion")) {
            for (JsonElement element : server.state.getAsJsonObject("opinion").getAsJsonArray("opinions")) {
                JsonObject opinion = element.getAsJsonObject();
                if (opinion.has("match_id") && opinion.get("match_id").getAsLong() == matchId) count++;
            }
        }
        return count;
    }

    /** Why the user can't join the contest now, or null when they can. */
    private static String refuseJoin(StandInServer server, JsonObject contest) {
        if (contest == null) return "Contest not found.";
        JsonObject match = match(server, contest.get("match").getAsLong());
        if (match == null || !"F".equals(match.get("match_progress").getAsString()) || match.get("start_in").getAsLong() <= 0) {
            return "The match has started: this contest can no longer be joined.";
        }
        if (contest.get("joined_teams").getAsInt() >= contest.get("total_team").getAsInt()) {
            return "This contest is full.";
        }
        return null;
    }

    /**
     * What the entry costs against the user's wallet: the fee (the request's when it sends one),
     * the part the bonus wallet may pay a percentage "P" of it or an amount.
     */
    private static JsonObject preJoin(StandInServer server, JsonObject contest, JsonObject request) {
        String requestFee = str(request, "entry_fees");
        float fee = !requestFee.isEmpty() ? Float.parseFloat(requestFee)
                : contest.has("entry_fees") ? contest.get("entry_fees").getAsFloat() : 0;
        float bonusValue = contest.has("cash_bonus_used_value") ? contest.get("cash_bonus_used_value").getAsFloat() : 0;
        return server.price(fee, "P".equals(str(contest, "cash_bonus_used_type")) ? fee * bonusValue / 100 : bonusValue);
    }

    private static JsonObject contest(StandInServer server, JsonObject request) {
        long id = request.get("match_contest_id").getAsLong();
        for (JsonElement element : data(server).getAsJsonArray("contests")) {
            if (element.getAsJsonObject().get("match_contest_id").getAsLong() == id) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject match(StandInServer server, long id) {
        for (JsonElement element : data(server).getAsJsonArray("matches")) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) return element.getAsJsonObject();
        }
        return null;
    }

    private static java.util.List<JsonObject> contestsOf(StandInServer server, long matchId) {
        java.util.List<JsonObject> contests = new java.util.ArrayList<>();
        for (JsonElement element : data(server).getAsJsonArray("contests")) {
            if (element.getAsJsonObject().get("match").getAsLong() == matchId) contests.add(element.getAsJsonObject());
        }
        return contests;
    }

    private static java.util.List<JsonObject> entriesOf(StandInServer server, JsonObject contest) {
        java.util.List<JsonObject> entries = new java.util.ArrayList<>();
        for (JsonElement element : data(server).getAsJsonArray("entries")) {
            if (element.getAsJsonObject().get("match_contest_id").getAsLong() == contest.get("match_contest_id").getAsLong()) {
                entries.add(element.getAsJsonObject());
            }
        }
        return entries;
    }

    private static JsonObject data(StandInServer server) {
        return server.state.getAsJsonObject("contests");
    }
}
