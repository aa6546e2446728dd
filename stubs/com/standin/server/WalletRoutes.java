package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's wallet, profile and withdraw calls, on the signed-in user's wallet and
 * settings and the "wallet" part of its data: withdraws checked against the settings' limits and
 * the balance, then taken from it and recorded; the TDS on winnings worked out by the rule in
 * "tds_rule" from the amount and the financial year's withdrawn winnings; the series leaderboard
 * ranked by points and paged; the histories; other users' profiles.
 */
class WalletRoutes {

    static final int PAGE_SIZE = 10;

    static void register(StandInServer server) {
        server.route("customer/affiliate_withdraw_amount", request -> affiliateWithdraw(server, request, false));
        server.route("customer/transfer_amount_aff", request -> affiliateWithdraw(server, request, true));
        server.route("customer/withdraw_tds_summary", request -> {
            String refusal = checkWinningWithdraw(server, request);
            return refusal != null ? server.error(refusal) : server.ok("", tdsSummary(server, amount(request)));
        });
        server.route("customer/withdraw_amount", request -> {
            String refusal = checkWinningWithdraw(server, request);
            if (refusal != null) {
                return server.error(refusal);
            }
            float amount = amount(request);
            JsonObject summary = tdsSummary(server, amount);
            float tds = summary.get("withdraw_amount_tds").getAsFloat();
            JsonObject year = wallet(server).getAsJsonObject("tds_year");
            year.addProperty("net_winnings", year.get("net_winnings").getAsFloat() + amount);
            year.addProperty("tds_paid", year.get("tds_paid").getAsFloat() + tds);
            year.addProperty("updated", server.now());
            take(server, "winning_wallet", amount);
            record(server, "WINNING", amount, mobileWallet(server, request) ? "Paytm" : "Bank");

            JsonObject data = new JsonObject();
            data.addProperty("withdraw_amount", amount);
            data.addProperty("instant_fee", 0);
            data.addProperty("withdraw_amount_tds", tds);
            data.addProperty("withdraw_amount_after_tds", summary.get("withdraw_amount_after_tds").getAsFloat());
            data.addProperty("tds_fy_yr_msg", "TDS summary for " + financialYear(server));
            data.addProperty("actual_tds_msg", "TDS on net winnings (" + fmt(rule(server).get("rate_percent").getAsFloat()) + "%)");
            data.add("tds_summary", summary);
            return server.ok("Your withdraw of ₹" + fmt(amount) + " is being sent.", data);
        });
        server.route("customer/series_leaderboard", request -> seriesLeaderboard(server, request));
        server.route("customer/transactions", request -> {
            int type = request.has("type") ? request.get("type").getAsInt() : 0;
            return server.ok("", newestFirst(server, "transactions", row -> type == 0 || row.get("type").getAsInt() == type));
        });
        server.route("customer/withdraw_history", request -> {
            String walletName = request.get("wallet").getAsString();
            return server.ok("", newestFirst(server, "withdraws", row -> row.get("wallet").getAsString().equals(walletName)));
        });
        server.route("customer/other_profile", request -> {
            JsonObject user = findUser(server, request.get("user_id").getAsLong());
            return user == null ? server.error("No such user.") : server.ok("", user);
        });
    }

    /** The "wallet" data, its seeded times (seconds before now) made absolute on first use. */
    static JsonObject wallet(StandInServer server) {
        JsonObject wallet = server.state.getAsJsonObject("wallet");
        if (!wallet.has("started")) {
            wallet.addProperty("started", server.now());
            for (String list : new String[]{"transactions", "withdraws"}) {
                for (JsonElement row : wallet.getAsJsonArray(list)) {
                    row.getAsJsonObject().addProperty("created", server.now() + row.getAsJsonObject().get("created").getAsLong());
                }
            }
            JsonObject year = wallet.getAsJsonObject("tds_year");
            year.addProperty("updated", server.now() + year.get("updated").getAsLong());
        }
        return wallet;
    }

    /** The rows of that history that pass the filter, the newest first. */
    static JsonArray newestFirst(StandInServer server, String list, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : wallet(server).getAsJsonArray(list)) {
            if (filter.test(row.getAsJsonObject())) {
                rows.add(row.getAsJsonObject());
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        JsonArray answer = new JsonArray();
        rows.forEach(answer::add);
        return answer;
    }

    static JsonObject rule(StandInServer server) {
        return wallet(server).getAsJsonObject("tds_rule");
    }

    static JsonObject settings(StandInServer server) {
        return server.user().getAsJsonObject("settings");
    }

    static float amount(JsonObject request) {
        return request.has("amount") ? request.get("amount").getAsFloat() : 0;
    }

    static float balance(StandInServer server, String name) {
        return server.user().getAsJsonObject("wallet").get(name).getAsFloat();
    }

    static void take(StandInServer server, String name, float amount) {
        JsonObject wallet = server.user().getAsJsonObject("wallet");
        wallet.addProperty(name, Math.round((balance(server, name) - amount) * 100) / 100f);
    }

    static void record(StandInServer server, String walletName, float amount, String to) {
        JsonObject row = new JsonObject();
        row.addProperty("wallet", walletName);
        row.addProperty("title", "Withdraw to " + to + " (PENDING)");
        row.addProperty("amount", amount);
        row.addProperty("created", server.now());
        wallet(server).getAsJsonArray("withdraws").add(row);
    }

    /** To the mobile wallet when asked (withdraw_type 1) or when the bank account is not approved. */
    static boolean mobileWallet(StandInServer server, JsonObject request) {
        JsonObject bank = server.user().getAsJsonObject("bankdetail");
        boolean approved = bank != null && "A".equals(bank.get("status").getAsString());
        return !approved || (request.has("withdraw_type") && request.get("withdraw_type").getAsInt() == 1);
    }

    /** The refusal of an amount outside [min, max] or above the balance, null when it is allowed. */
    static String checkLimits(StandInServer server, float amount, String minName, String maxName, String balanceName) {
        float min = settings(server).get(minName).getAsFloat();
        float max = settings(server).get(maxName).getAsFloat();
        if (amount < min || amount > max) {
            return "Withdraw between ₹" + fmt(min) + " and ₹" + fmt(max) + ".";
        }
        if (amount > balance(server, balanceName)) {
            return "Your balance of ₹" + fmt(balance(server, balanceName)) + " is not enough.";
        }
        return null;
    }

    static String checkWinningWithdraw(StandInServer server, JsonObject request) {
        if (!"Y".equals(server.user().get("is_withdraw_available").getAsString())) {
            return "Withdraws are not available for your account.";
        }
        return checkLimits(server, amount(request), "WITHDRAW_AMOUNT_MIN", "WITHDRAW_AMOUNT_MAX", "winning_wallet");
    }

    /**
     * An affiliate withdraw (to the bank or, see mobileWallet, the mobile wallet; instant for type
     * "INSTANT") or a transfer of affiliate earning to the deposit balance, each in its mode's limits.
     */
    static JsonObject affiliateWithdraw(StandInServer server, JsonObject request, boolean transfer) {
        if (!"Y".equals(server.user().get("is_withdraw_available").getAsString())) {
            return server.error("Withdraws are not available for your account.");
        }
        float amount = amount(request);
        boolean instant = !transfer && request.has("type") && "INSTANT".equals(request.get("type").getAsString());
        boolean paytm = !transfer && !instant && mobileWallet(server, request);
        String refusal = instant
                ? checkLimits(server, amount, "INSTANT_WITHDRAW_AMOUNT_MIN", "INSTANT_WITHDRAW_AMOUNT_MAX", "affiliate_wallet")
                : paytm
                ? checkLimits(server, amount, "PAYTM_MIN_WITHDRAWALS", "PAYTM_MAX_WITHDRAWALS", "affiliate_wallet")
                : checkLimits(server, amount, "WITHDRAW_AMOUNT_MIN_AFFILIATE", "WITHDRAW_AMOUNT_MAX_AFFILIATE", "affiliate_wallet");
        if (refusal != null) {
            return server.error(refusal);
        }
        take(server, "affiliate_wallet", amount);
        if (transfer) {
            take(server, "deposit_wallet", -amount);
            JsonObject row = new JsonObject();
            row.addProperty("type", 6);
            row.addProperty("title", "Affiliate earning moved to deposit");
            row.addProperty("amount", amount);
            row.addProperty("created", server.now());
            wallet(server).getAsJsonArray("transactions").add(row);
            return server.ok("₹" + fmt(amount) + " moved to your deposit balance.", null);
        }
        String to = paytm ? "Paytm" : instant ? "Bank (instant)" : "Bank";
        record(server, "AFFILIATE", amount, to);
        return server.ok("Your withdraw of ₹" + fmt(amount) + " to " + to + " is on its way.", null);
    }

    /**
     * The rule: the year's net winnings with this amount, above the rule's exempt amount, owe
     * rate_percent of them as TDS; this withdraw carries what of that is not yet paid (at most
     * its amount).
     */
    static JsonObject tdsSummary(StandInServer server, float amount) {
        JsonObject rule = rule(server);
        JsonObject year = wallet(server).getAsJsonObject("tds_year");
        float net = year.get("net_winnings").getAsFloat() + amount;
        float due = net > rule.get("exempt_net_winnings").getAsFloat()
                ? Math.round(net * rule.get("rate_percent").getAsFloat()) / 100f : 0;
        float paid = year.get("tds_paid").getAsFloat();
        float tds = Math.min(amount, Math.max(0, due - paid));
        JsonObject summary = new JsonObject();
        summary.addProperty("withdraw_amount", amount);
        summary.addProperty("withdraw_amount_tds", tds);
        summary.addProperty("withdraw_amount_after_tds", amount - tds);
        summary.addProperty("withdraw_instant_fee", 0);
        summary.addProperty("net_winning_amount", net);
        summary.addProperty("actual_tds_amount", due);
        summary.addProperty("tds_received_amount", paid);
        summary.addProperty("tds_remain_amount", Math.max(0, due - paid - tds));
        summary.addProperty("updated_at", year.get("updated").getAsLong());
        return summary;
    }

    /** "FY 2025-26": financial years run from April to March. */
    static String financialYear(StandInServer server) {
        LocalDate today = LocalDate.ofEpochDay(server.now() / 86400);
        int start = today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1;
        return "FY " + start + "-" + String.format("%02d", (start + 1) % 100);
    }

    static String fmt(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    static JsonObject findUser(StandInServer server, long id) {
        if (server.user().get("id").getAsLong() == id) {
            return server.user();
        }
        for (JsonElement user : wallet(server).getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsLong() == id) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The series' players by points, highest first (equal points share a rank), a page at a time. */
    static JsonObject seriesLeaderboard(StandInServer server, JsonObject request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement entry : wallet(server).getAsJsonArray("series_points")) {
            rows.add(entry.getAsJsonObject());
        }
        rows.sort((a, b) -> Float.compare(b.get("total_points").getAsFloat(), a.get("total_points").getAsFloat()));
        int page = request.has("page_no") ? Integer.parseInt(request.get("page_no").getAsString()) : 1;
        long self = server.user().get("id").getAsLong();
        JsonArray data = new JsonArray();
        JsonObject dataSelf = null;
        int rank = 0;
        for (int i = 0; i < rows.size(); i++) {
            JsonObject entry = rows.get(i);
            if (i == 0 || entry.get("total_points").getAsFloat() != rows.get(i - 1).get("total_points").getAsFloat()) {
                rank = i + 1;
            }
            long id = entry.get("customer_id").getAsLong();
            JsonObject user = findUser(server, id);
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"id", "firstname", "lastname", "image"}) {
                detail.add(field, user.get(field));
            }
            JsonObject row = new JsonObject();
            row.addProperty("customerId", id);
            row.addProperty("total_points", entry.get("total_points").getAsFloat());
            row.addProperty("new_rank", String.valueOf(rank));
            row.add("user_detail", detail);
            if (i >= (page - 1) * PAGE_SIZE && i < page * PAGE_SIZE) {
                data.add(row);
            }
            if (id == self) {
                dataSelf = row;
            }
        }
        JsonObject answer = server.ok("", data);
        answer.add("data_self", dataSelf);
        return answer;
    }
}
