package com.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (the real one can't be had): an HTTP server on this machine only,
 * serving every call of WebRequestHelper from state held in memory, loaded at start from the seed
 * data files beside it. Each area registers its calls (the *Routes classes); a call gets the JSON
 * body the app sent and answers {"error", "message", "data", ...} as the app's models read it.
 * Sign-in is a plain stand-in: every request acts for the seed's signed-in user.
 */
public class StandInServer {

    /** One server call: answers the request's JSON body. */
    public interface Route {
        JsonObject handle(JsonObject request) throws Exception;
    }

    private static final String[] CASH_WALLETS = {"deposit_wallet", "winning_wallet", "affiliate_wallet"};
    private static final String[] SEED_FILES = {"seed.json", "seed-board.json", "seed-opinion.json", "seed-contests.json", "seed-wallet.json"};

    public final JsonObject state = new JsonObject();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public StandInServer() {
        for (String name : SEED_FILES) {
            InputStream in = StandInServer.class.getResourceAsStream(name);
            if (in == null) continue;
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                state.add(entry.getKey(), entry.getValue());
            }
        }
        CoreRoutes.register(this);
        BoardRoutes.register(this);
        OpinionRoutes.register(this);
        WalletRoutes.register(this);
        ContestRoutes.register(this);

    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    Route route(String path) {
        return routes.get(path);
    }

    /** The server's clock in epoch seconds, the unit of every date the app reads. */
    long now() {
        return System.currentTimeMillis() / 1000;
    }

    public JsonObject user() {
        return state.getAsJsonObject("user");
    }

    JsonObject ok(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", false);
        answer.addProperty("message", message);
        if (data != null) answer.add("data", data);
        answer.addProperty("server_date", now());
        return answer;
    }

    JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", true);
        answer.addProperty("message", message);
        answer.addProperty("server_date", now());
        return answer;
    }

    /**
     * An entry fee weighed against the signed-in user's wallet, as a pre-join answers it: the bonus
     * wallet pays up to the allowed part, the rest is due from deposit + winning + affiliate (their
     * sum is "remain_balance"), and "need_pay" is what they lack.
     */
    JsonObject price(float fee, float bonusAllowed) {
        JsonObject wallet = user().getAsJsonObject("wallet");
        float usedBonus = Math.min(fee, Math.min(bonusAllowed, wallet.get("bonus_wallet").getAsFloat()));
        float toPay = fee - usedBonus;
        float cash = 0;
        for (String part : CASH_WALLETS) cash += wallet.get(part).getAsFloat();
        JsonObject price = new JsonObject();
        price.addProperty("entry_fees", fee);
        price.addProperty("used_bonus", usedBonus);
        price.addProperty("used_discount", 0);
        price.addProperty("to_pay", toPay);
        price.addProperty("remain_balance", cash);
        price.addProperty("need_pay", Math.max(0, toPay - cash));
        price.add("wallet", wallet);
        return price;
    }

    /** Pays a price from the wallet: its bonus part from the bonus wallet, the rest from deposit, then winning, then affiliate. */
    void pay(JsonObject price) {
        JsonObject wallet = user().getAsJsonObject("wallet");
        wallet.addProperty("bonus_wallet", wallet.get("bonus_wallet").getAsFloat() - price.get("used_bonus").getAsFloat());
        float due = price.get("to_pay").getAsFloat();
        for (String part : CASH_WALLETS) {
            float taken = Math.min(due, wallet.get(part).getAsFloat());
            wallet.addProperty(part, wallet.get(part).getAsFloat() - taken);
            due -= taken;
        }
    }

    /** Page n (from 1) of the rows; past the end it is empty. */
    static JsonArray page(List<? extends JsonElement> rows, int pageNo, int size) {
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * size; i >= 0 && i < rows.size() && i < pageNo * size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    static long lng(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    static double dbl(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Starts listening on this machine (loopback) at the port, 0 for a free one. */
    public StandInServer start(int port) throws java.io.IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        int code = 200;
        String answer;
        try {
            Route route = routes.get(path);
            if (route == null) {
                code = 404;
                answer = new Gson().toJson(error("no such call: " + path));
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                synchronized (this) {
                    answer = new Gson().toJson(route.handle(request));
                }
            }
        } catch (Exception e) {
            code = 500;
            answer = new Gson().toJson(error(String.valueOf(e)));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone: the port is the first argument, or the setting app.server.port. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("app.server.port", 8080);
        StandInServer server = new StandInServer().start(port);
        System.out.println("stand-in server on http://localhost:" + server.getPort() + "/");
    }
}
