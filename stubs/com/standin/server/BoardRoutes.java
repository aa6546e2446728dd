package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in server's board game calls, answered from the "board" part of its data.
 */
class BoardRoutes {

    static void register(StandInServer server) {
        server.route("board/games", request -> {
            JsonArray games = board(server).getAsJsonArray("games");
            return games.size() == 0 ? server.error("No games found.") : server.ok("", games);
        });
        server.route("board/game_types", request -> {
            long gameId = request.get("gameId").getAsLong();
            JsonArray types = new JsonArray();
            for (JsonElement type : board(server).getAsJsonArray("game_types")) {
                if (type.getAsJsonObject().get("game_id").getAsLong() == gameId) {
                    types.add(type);
                }
            }
            return server.ok("", types);
        });
    }

    static JsonObject board(StandInServer server) {
        return server.state.getAsJsonObject("board");
    }
}
