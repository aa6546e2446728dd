package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.standin.server.StandInServer.dbl;
import static com.standin.server.StandInServer.lng;
import static com.standin.server.StandInServer.page;
import static com.standin.server.StandInServer.str;

/**
 * The stand-in server's board game calls, answered from the "board" part of its data: games and
 * their types, contests by category with each contest's waiting lobby, tournaments with their
 * leaderboards computed from the players' entries, the user's tournaments, and the pre-join that
 * weighs an entry fee against the user's wallet. Lists are paged by PAGE_SIZE rows.
 */
class BoardRoutes {

    static final int PAGE_SIZE = 12;

    static void register(StandInServer server) {
        JsonObject board = board(server);
        long now = server.now();
        // The seed's times are relative to now; they are made absolute once, here.
        for (JsonObject t : list(board, "tournaments")) {
            t.addProperty("startDate", now + t.remove("start_in").getAsLong());
            t.addProperty("endDate", now + t.remove("end_in").getAsLong());
        }
        for (JsonObject e : list(board, "entries")) {
            e.addProperty("created", now + e.remove("created_in").getAsLong());
        }
        for (JsonObject l : list(board, "lobbies")) {
            l.addProperty("ends", now + l.remove("ends_in").getAsLong());
        }

        server.route("board/games", request -> {
            JsonArray games = board.getAsJsonArray("games");
            return games.size() == 0 ? server.error("No games found.") : server.ok("", games);
        });
        server.route("board/game_types", request -> {
            long gameId = request.get("gameId").getAsLong();
            JsonArray types = new JsonArray();
            for (JsonObject type : list(board, "game_types")) {
                if (lng(type, "game_id") == gameId) {
                    types.add(type);
                }
            }
            return server.ok("", types);
        });
        server.route("board/contests", request -> {
            JsonArray categories = new JsonArray();
            for (JsonObject category : list(board, "categories")) {
                JsonArray contests = contests(board, request, String.valueOf(lng(category, "id")));
                if (contests.size() > 0) {
                    JsonObject copy = category.deepCopy();
                    copy.add("contests", contests);
                    categories.add(copy);
                }
            }
            return server.ok("", categories);
        });
        server.route("board/category_contests", request -> {
            JsonObject answer = server.ok("", contests(board, request, str(request, "categoryId")));
            answer.add("boardTournaments", runningTournaments(server, request));
            answer.add("boardGameTypeCache", lobbies(server, request));
            return answer;
        });
        server.route("board/contests_cache", request -> {
            JsonObject answer = server.ok("", null);
            answer.add("boardGameTypeCache", lobbies(server, request));
            return answer;
        });
        server.route("board/running_tournaments", request -> server.ok("", runningTournaments(server, request)));
        server.route("board/tournament_detail", request -> {
            JsonObject t = tournament(board, request);
            return t == null ? server.error("Tournament not found.") : server.ok("", decorate(server, t));
        });
        server.route("board/tournament_winner_breakup", request -> {
            JsonObject t = tournament(board, request);
            if (t == null) {
                return server.error("Tournament not found.");
            }
            JsonObject dataBean = new JsonObject();
            dataBean.addProperty("firstRankPrizeContest", dbl(t, "firstRankPrizeContest"));
            dataBean.addProperty("totalMatches", lng(t, "totalTeams") / 2);
            dataBean.addProperty("totalPricePerMatch", dbl(t, "totalPriceContest"));
            JsonObject answer = server.ok("", t.has("prizeJson") ? t.get("prizeJson") : new JsonObject());
            answer.add("dataBean", dataBean);
            answer.addProperty("gadgetDisclaimer", str(t, "gadgetDisclaimerContest"));
            return answer;
        });
        server.route("board/tournament_leaderboard", request -> {
            JsonObject t = tournament(board, request);
            if (t == null) {
                return server.error("Tournament not found.");
            }
            boolean disqualified = request.has("isDisqulified") && request.get("isDisqulified").getAsBoolean();
            List<JsonObject> rows = leaderboard(server, t, disqualified);
            JsonObject self = null;
            for (JsonObject row : rows) {
                if (lng(row, "customerId") == lng(server.user(), "id")) {
                    self = row;
                }
            }
            JsonObject answer = server.ok("", page(rows, Integer.parseInt(str(request, "page_no")), PAGE_SIZE));
            answer.add("data_self", self == null ? JsonNull.INSTANCE : self);
            return answer;
        });
        server.route("board/my_tournaments", request -> {
            long userId = lng(server.user(), "id");
            long gameTypeId = lng(request, "gameTypeId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : list(board, "tournaments")) {
                if (lng(t, "game_id") == lng(request, "gameId") && (gameTypeId == -1 || lng(t, "game_type_id") == gameTypeId)
                        && !entries(board, lng(t, "id"), userId).isEmpty()) {
                    mine.add(decorate(server, t));
                }
            }
            // Live ones first, then the completed ones; the latest first within each.
            mine.sort(Comparator.comparing((JsonObject t) -> "Y".equals(str(t, "isResultDeclared")))
                    .thenComparing(t -> -lng(t, "startDate")));
            JsonObject summary = new JsonObject();
            double won = 0;
            for (JsonObject t : mine) {
                won += dbl(t, "yourWinAmount");
            }
            summary.addProperty("joinedTournamentCount", mine.size());
            summary.addProperty("winTournamentAmount", won);
            JsonObject answer = server.ok("", page(mine, (int) lng(request, "page_no"), PAGE_SIZE));
            answer.add("summary", summary);
            return answer;
        });
        server.route("board/customer_entries_tournament", request -> {
            JsonObject t = tournament(board, request);
            if (t == null) {
                return server.error("Tournament not found.");
            }
            JsonArray data = new JsonArray();
            for (JsonObject e : entries(board, lng(t, "id"), lng(request, "customerId"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("created", lng(e, "created"));
                entry.addProperty("points", dbl(e, "points"));
                entry.addProperty("winAmount", dbl(e, "win_amount"));
                entry.addProperty("perUserMatch", lng(t, "perUserMatch"));
                data.add(entry);
            }
            return server.ok("", data);
        });
        server.route("board/customer_pre_join_contest", request -> preJoin(server, request));
    }

    /** The entry fee weighed against the wallet: bonus first (as the contest allows), then cash. */
    private static JsonObject preJoin(StandInServer server, JsonObject request) {
        JsonObject board = board(server);
        long gameId = lng(request, "gameId");
        long contestId = lng(request, "contestId");
        double fee = -1, bonusValue = 0;
        String bonusType = "";
        for (JsonObject c : list(board, "contests")) {
            if (lng(c, "id") == contestId && lng(c, "game_id") == gameId) {
                fee = dbl(c, "entry_fees");
                bonusValue = dbl(c, "cash_bonus_used_value");
                bonusType = str(c, "cash_bonus_used_type");
            }
        }
        for (JsonObject t : list(board, "tournaments")) {
            if (lng(t, "contestId") == contestId && lng(t, "game_id") == gameId) {
                fee = dbl(t, "entryFeesContest");
                bonusValue = dbl(t, "cashBonusUsedValueContest");
                bonusType = str(t, "cashBonusUsedTypeContest");
            }
        }
        if (fee < 0) {
            return server.error("Contest not found.");
        }
        double bonusAllowed = "P".equals(bonusType) ? fee * bonusValue / 100 : bonusValue;
        return server.ok("", server.price((float) fee, (float) bonusAllowed));
    }

    /** A game type's contests, of one category or of all ("0"), as stored. */
    private static JsonArray contests(JsonObject board, JsonObject request, String categoryId) {
        JsonArray contests = new JsonArray();
        for (JsonObject c : list(board, "contests")) {
            if (lng(c, "game_id") == lng(request, "gameId") && lng(c, "game_type_id") == lng(request, "gameTypeId")
                    && ("0".equals(categoryId) || String.valueOf(lng(c, "category_id")).equals(categoryId))) {
                contests.add(c);
            }
        }
        return contests;
    }

    /** The open lobbies of a game type's contests: who waits in each and the time left. */
    private static JsonArray lobbies(StandInServer server, JsonObject request) {
        JsonObject board = board(server);
        JsonArray cache = new JsonArray();
        for (JsonObject lobby : list(board, "lobbies")) {
            long left = lng(lobby, "ends") - server.now();
            JsonObject contest = null;
            for (JsonObject c : list(board, "contests")) {
                if (lng(c, "id") == lng(lobby, "contest_id")) {
                    contest = c;
                }
            }
            if (left < 0 || contest == null || lng(contest, "game_id") != lng(request, "gameId")
                    || lng(contest, "game_type_id") != lng(request, "gameTypeId")) {
                continue;
            }
            JsonArray users = new JsonArray();
            for (JsonElement id : lobby.getAsJsonArray("user_ids")) {
                users.add(player(server, id.getAsLong()));
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("contestId", lng(lobby, "contest_id"));
            entry.add("users", users);
            entry.addProperty("remainTimeText", String.format(Locale.ENGLISH, "%02d:%02d", left / 60, left % 60));
            cache.add(entry);
        }
        return cache;
    }

    private static JsonArray runningTournaments(StandInServer server, JsonObject request) {
        JsonArray running = new JsonArray();
        for (JsonObject t : list(board(server), "tournaments")) {
            if (lng(t, "game_id") == lng(request, "gameId") && lng(t, "game_type_id") == lng(request, "gameTypeId")
                    && !"Y".equals(str(t, "isResultDeclared")) && lng(t, "endDate") > server.now()) {
                running.add(decorate(server, t));
            }
        }
        return running;
    }

    /** A tournament with its entry counts and the user's standing, from the entries. */
    private static JsonObject decorate(StandInServer server, JsonObject t) {
        JsonObject copy = t.deepCopy();
        int joined = entries(board(server), lng(t, "id"), -1).size();
        copy.addProperty("joinedTeams", joined);
        copy.addProperty("remainTeams", lng(t, "totalTeams") - joined);
        copy.addProperty("yourJoinedCount", entries(board(server), lng(t, "id"), lng(server.user(), "id")).size());
        for (JsonObject row : leaderboard(server, t, false)) {
            if (lng(row, "customerId") == lng(server.user(), "id")) {
                copy.addProperty("yourRank", Integer.parseInt(str(row, "new_rank")));
                copy.addProperty("yourPoints", dbl(row, "total_points"));
                copy.addProperty("yourWinAmount", dbl(row, "win_amount"));
            }
        }
        return copy;
    }

    /**
     * The players of a tournament by their points over all their entries, best first; the
     * disqualified ones apart (unranked, winning nothing). A player wins what their matches won,
     * and once the result is declared the prize of their rank too.
     */
    private static List<JsonObject> leaderboard(StandInServer server, JsonObject t, boolean disqualified) {
        JsonArray out = t.has("disqualified") ? t.getAsJsonArray("disqualified") : new JsonArray();
        Map<Long, double[]> totals = new LinkedHashMap<>();
        for (JsonObject e : entries(board(server), lng(t, "id"), -1)) {
            long customer = lng(e, "customer_id");
            boolean isOut = out.contains(e.get("customer_id"));
            if (isOut == disqualified) {
                double[] sum = totals.computeIfAbsent(customer, k -> new double[2]);
                sum[0] += dbl(e, "points");
                sum[1] += dbl(e, "win_amount");
            }
        }
        List<Map.Entry<Long, double[]>> sorted = new ArrayList<>(totals.entrySet());
        sorted.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
        List<JsonObject> rows = new ArrayList<>();
        int rank = 0;
        double previous = Double.NaN;
        for (int i = 0; i < sorted.size(); i++) {
            double[] sum = sorted.get(i).getValue();
            rank = sum[0] == previous ? rank : i + 1;
            previous = sum[0];
            double won = disqualified ? 0 : sum[1] + ("Y".equals(str(t, "isResultDeclared")) ? prize(t, rank) : 0);
            JsonObject row = new JsonObject();
            row.add("user_detail", player(server, sorted.get(i).getKey()));
            row.addProperty("gameId", lng(t, "game_id"));
            row.addProperty("tournamentId", lng(t, "id"));
            row.addProperty("customerId", sorted.get(i).getKey());
            row.addProperty("total_points", sum[0]);
            row.addProperty("new_rank", disqualified ? "-" : String.valueOf(rank));
            row.addProperty("win_amount", won);
            row.addProperty("is_disqualified", disqualified ? "Y" : "N");
            rows.add(row);
        }
        return rows;
    }

    /** The prize of a rank in the tournament's breakup; 0 past its last winning rank. */
    private static double prize(JsonObject t, int rank) {
        if (!t.has("prizeJson")) {
            return 0;
        }
        JsonObject prizes = t.getAsJsonObject("prizeJson");
        JsonArray min = prizes.getAsJsonArray("per_min_p");
        for (int i = 0; i < min.size(); i++) {
            if (rank >= min.get(i).getAsInt() && rank <= prizes.getAsJsonArray("per_max_p").get(i).getAsInt()) {
                return prizes.getAsJsonArray("per_price").get(i).getAsDouble();
            }
        }
        return 0;
    }

    /** A tournament's entries, of one customer or of all (-1), in the order they were made. */
    private static List<JsonObject> entries(JsonObject board, long tournamentId, long customerId) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject e : list(board, "entries")) {
            if (lng(e, "tournament_id") == tournamentId && (customerId == -1 || lng(e, "customer_id") == customerId)) {
                entries.add(e);
            }
        }
        entries.sort(Comparator.comparingLong(e -> lng(e, "created")));
        return entries;
    }

    private static JsonObject tournament(JsonObject board, JsonObject request) {
        for (JsonObject t : list(board, "tournaments")) {
            if (lng(t, "id") == lng(request, "tournamentId") && lng(t, "game_id") == lng(request, "gameId")) {
                return t;
            }
        }
        return null;
    }

    /** A player as others see them: the signed-in user or one of the seed's players. */
    private static JsonObject player(StandInServer server, long id) {
        List<JsonObject> people = list(board(server), "players");
        people.add(server.user());
        for (JsonObject p : people) {
            if (lng(p, "id") == id) {
                JsonObject shown = new JsonObject();
                for (String key : new String[]{"id", "firstname", "lastname", "image"}) {
                    shown.add(key, p.get(key));
                }
                return shown;
            }
        }
        return null;
    }

    private static List<JsonObject> list(JsonObject board, String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : board.getAsJsonArray(name)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    static JsonObject board(StandInServer server) {
        return server.state.getAsJsonObject("board");
    }
}
