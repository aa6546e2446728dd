package com.standin.server;

import com.google.gson.JsonArray;

/**
 * Test access to the stand-in server's opinion data, to set up the cases the seed does not hold.
 */
public final class OpinionSeed {

    public static JsonArray groups(StandInServer server) {
        return server.state.getAsJsonObject("opinion").getAsJsonArray("groups");
    }

    /** Makes the groups call answer with an error. */
    public static void failGroups(StandInServer server) {
        server.route("opinion/groups", request -> server.error("Groups are not available."));
    }
}
