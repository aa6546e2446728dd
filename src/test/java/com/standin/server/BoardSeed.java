package com.standin.server;

import com.google.gson.JsonObject;

/** Test access to the stand-in server's board data, to set up a case the seed has not got. */
public final class BoardSeed {

    public static JsonObject board(StandInServer server) {
        return server.state.getAsJsonObject("board");
    }
}
