package com.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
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
                String body = readAll(exchange.getRequestBody());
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

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    /** Runs the server alone: the port is the first argument, or the setting app.server.port. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("app.server.port", 8080);
        StandInServer server = new StandInServer().start(port);
        System.out.println("stand-in server on http://localhost:" + server.getPort() + "/");
    }
}
