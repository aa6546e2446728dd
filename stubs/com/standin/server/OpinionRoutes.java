package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.standin.server.StandInServer.lng;

/**
 * The stand-in server's opinion trading calls, answered from the "opinion" part of its data: the
 * groups, the opinions of a group or of a match (paged), the customer's holdings, the report of
 * their settled opinions, and the pre-join and join that price slots against the wallet and take
 * the stake from it.
 */
class OpinionRoutes {

    private static final String[] ANSWERS = {"a", "b", "c", "d"};

    static void register(StandInServer server) {
        server.route("opinion/groups", request -> server.ok("", data(server).getAsJsonArray("groups")));
        server.route("opinion/group_opinions", request -> {
            long groupId = request.has("groupId") ? request.get("groupId").getAsLong() : 0;
            JsonArray list = new JsonArray();
            for (JsonObject opinion : opinions(server)) {
                long group = lng(opinion, "group_id");
                if (group > 0 && !settled(opinion) && (groupId == 0 || group == groupId)) {
                    list.add(view(server, opinion));
                }
            }
            return server.ok("", page(server, list, request));
        });
        server.route("opinion/customer_group_opinions", request -> {
            boolean completed = request.has("completed") && request.get("completed").getAsBoolean();
            JsonArray list = new JsonArray();
            for (JsonObject opinion : opinions(server)) {
                if (lng(opinion, "group_id") > 0 && holding(server, opinion) != null && (!completed || settled(opinion))) {
                    list.add(view(server, opinion));
                }
            }
            return server.ok("", page(server, list, request));
        });
        server.route("opinion/customer_report", request -> {
            float invest = 0, win = 0;
            for (JsonObject opinion : opinions(server)) {
                JsonObject holding = holding(server, opinion);
                if (lng(opinion, "group_id") > 0 && settled(opinion) && holding != null) {
                    invest += holding.get("total_entry_fee").getAsFloat();
                    win += holding.get("win_amount").getAsFloat();
                }
            }
            JsonObject report = new JsonObject();
            report.addProperty("total_invest", invest);
            report.addProperty("total_win", win);
            return server.ok("", report);
        });
        server.route("opinion/match_opinions", request -> matchAnswer(server, request, false));
        server.route("opinion/customer_match_opinions", request -> matchAnswer(server, request, true));
        server.route("opinion/group_pre_join", request -> preJoin(server, request, "opinion_id", false));
        server.route("opinion/match_pre_join", request -> preJoin(server, request, "match_opinion_id", true));
        server.route("opinion/group_join", request -> join(server, request, "opinion_id", false));
        server.route("opinion/match_join", request -> join(server, request, "match_opinion_id", true));
    }

    /** The area's data; the seed's close times, seconds from now ("end_in"), are fixed on first read. */
    static JsonObject data(StandInServer server) {
        JsonObject data = server.state.getAsJsonObject("opinion");
        if (!data.has("started")) {
            data.addProperty("started", server.now());
            for (JsonElement opinion : data.getAsJsonArray("opinions")) {
                JsonObject o = opinion.getAsJsonObject();
                o.addProperty("end_date", server.now() + o.get("end_in").getAsLong());
            }
        }
        return data;
    }

    private static Iterable<JsonObject> opinions(StandInServer server) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement opinion : data(server).getAsJsonArray("opinions")) {
            list.add(opinion.getAsJsonObject());
        }
        return list;
    }

    private static boolean settled(JsonObject opinion) {
        return "Y".equals(opinion.get("is_result").getAsString());
    }

    /** The page asked for (pageNo from 1) of the list; past the end it is empty. */
    private static JsonArray page(StandInServer server, JsonArray list, JsonObject request) {
        return StandInServer.page(list.asList(), request.has("pageNo") ? request.get("pageNo").getAsInt() : 1,
                data(server).get("page_size").getAsInt());
    }

    /** The customer's holding on the opinion, from their joins of it; null without any. */
    private static JsonObject holding(StandInServer server, JsonObject opinion) {
        long id = lng(opinion, "id");
        JsonObject holding = null;
        for (JsonElement element : data(server).getAsJsonArray("joins")) {
            JsonObject join = element.getAsJsonObject();
            if (lng(join, "opinion_id") != id) continue;
            if (holding == null) {
                holding = new JsonObject();
                holding.addProperty("customer_answer", join.get("answer").getAsString());
                for (String answer : ANSWERS) holding.addProperty("remain_slots_" + answer, 0);
                holding.addProperty("remain_slots", 0);
                holding.addProperty("total_entry_fee", 0f);
            }
            String key = "remain_slots_" + join.get("answer").getAsString();
            holding.addProperty(key, holding.get(key).getAsInt() + join.get("slots").getAsInt());
            holding.addProperty("remain_slots", holding.get("remain_slots").getAsInt() + join.get("slots").getAsInt());
            holding.addProperty("total_entry_fee", holding.get("total_entry_fee").getAsFloat() + join.get("amount").getAsFloat());
        }
        if (holding != null) {
            float win = 0;
            if (settled(opinion)) {
                String correct = opinion.get("correct_answer").getAsString();
                win = holding.get("remain_slots_" + correct).getAsInt() * opinion.get("answer_" + correct + "_win").getAsFloat();
            }
            holding.addProperty("win_amount", win);
        }
        return holding;
    }

    /** The opinion as the app reads it: its totals, its group's image and state, the customer's holding. */
    private static JsonObject view(StandInServer server, JsonObject opinion) {
        JsonObject view = opinion.deepCopy();
        int total = 0;
        for (String answer : ANSWERS) total += opinion.get("total_slot_buy_" + answer).getAsInt();
        view.addProperty("total_slot_buy", total);
        view.addProperty("total_price", total * opinion.get("entry_fees").getAsFloat());
        for (JsonElement group : data(server).getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("id").getAsLong() == lng(opinion, "group_id")) {
                view.addProperty("group_image", group.getAsJsonObject().get("image").getAsString());
                view.addProperty("is_group_live", group.getAsJsonObject().get("is_live").getAsString());
            }
        }
        view.add("customer_data", holding(server, opinion));
        return view;
    }

    /** A match's open opinions, or with customer the ones the customer holds (settled too). */
    private static JsonObject matchAnswer(StandInServer server, JsonObject request, boolean customer) {
        long matchId = lng(request, "match_id");
        JsonArray list = new JsonArray();
        for (JsonObject opinion : opinions(server)) {
            if (lng(opinion, "match_id") == matchId && matchId > 0
                    && (customer ? holding(server, opinion) != null : !settled(opinion))) {
                list.add(view(server, opinion));
            }
        }
        JsonObject answer = server.ok("", list);
        answer.add("detail", data(server).get("commission"));
        JsonObject match = new JsonObject();
        match.addProperty("id", matchId);
        match.add("match_id", request.get("match_unique_id"));
        answer.add("match_data", match);
        return answer;
    }

    /** What is wrong with trading these slots of this answer, or null; found[0] gets the opinion. */
    private static String check(StandInServer server, JsonObject request, String idName, boolean match, JsonObject[] found) {
        long id = lng(request, idName);
        for (JsonObject opinion : opinions(server)) {
            if (lng(opinion, "id") == id && (match ? lng(opinion, "match_id") > 0 : lng(opinion, "group_id") > 0)) {
                found[0] = opinion;
            }
        }
        JsonObject opinion = found[0];
        if (opinion == null) return "Opinion not found.";
        if (settled(opinion) || lng(opinion, "end_date") <= server.now()) return "This opinion is closed for trading.";
        String answer = request.has("customer_answer") ? request.get("customer_answer").getAsString() : "";
        if (!java.util.Arrays.asList(ANSWERS).contains(answer) || opinion.get("answer_" + answer).getAsString().isEmpty()) {
            return "Please choose an answer.";
        }
        int slots;
        try {
            slots = Integer.parseInt(request.get("slots").getAsString().trim());
        } catch (Exception e) {
            slots = 0;
        }
        if (slots <= 0) return "Please enter a valid quantity.";
        JsonObject holding = holding(server, opinion);
        if (match && holding != null && !answer.equals(holding.get("customer_answer").getAsString())) {
            return "You have already traded on another answer of this opinion.";
        }
        return null;
    }

    /** The price of the slots against the wallet; no bonus pays for an opinion. */
    private static JsonObject price(StandInServer server, JsonObject request, JsonObject opinion) {
        return server.price(Integer.parseInt(request.get("slots").getAsString().trim()) * opinion.get("entry_fees").getAsFloat(), 0);
    }

    private static JsonObject preJoin(StandInServer server, JsonObject request, String idName, boolean match) {
        JsonObject[] found = new JsonObject[1];
        String problem = check(server, request, idName, match, found);
        return problem != null ? server.error(problem) : server.ok("", price(server, request, found[0]));
    }

    /** Takes the stake from deposit, then winning, then affiliate, and records the slots on the answer. */
    private static JsonObject join(StandInServer server, JsonObject request, String idName, boolean match) {
        JsonObject[] found = new JsonObject[1];
        String problem = check(server, request, idName, match, found);
        if (problem != null) return server.error(problem);
        JsonObject opinion = found[0];
        JsonObject price = price(server, request, opinion);
        if (price.get("need_pay").getAsFloat() > 0) return server.error("Insufficient balance to join this opinion.");
        server.pay(price);
        String answer = request.get("customer_answer").getAsString();
        int slots = Integer.parseInt(request.get("slots").getAsString().trim());
        JsonObject record = new JsonObject();
        record.addProperty("opinion_id", lng(opinion, "id"));
        record.addProperty("answer", answer);
        record.addProperty("slots", slots);
        record.addProperty("amount", price.get("to_pay").getAsFloat());
        data(server).getAsJsonArray("joins").add(record);
        opinion.addProperty("total_slot_buy_" + answer, opinion.get("total_slot_buy_" + answer).getAsInt() + slots);
        JsonObject answerObject = server.ok("Opinion joined successfully.", price);
        answerObject.add("opinion_data", view(server, opinion));
        return answerObject;
    }
}
