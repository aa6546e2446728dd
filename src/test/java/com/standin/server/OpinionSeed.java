package com.standin.server;

import com.google.gson.JsonArray;

/**
 * Test access to the stand-in server's opinion data, to set up the cases the seed does not hold.
 */
public final class OpinionSeed {

    public static JsonArray groups(StandInServer server) {
        return server.state.getAsJsonObject("opinion").getAsJsonArray("groups");
    }

    public static void pageSize(StandInServer server, int size) {
        server.state.getAsJsonObject("opinion").addProperty("page_size", size);
    }

    /** Makes the paged call answer its first request for that page with an error. */
    public static void failPageOnce(StandInServer server, String path, int pageNo) {
        StandInServer.Route route = server.route(path);
        server.route(path, request -> {
            if (request.get("pageNo").getAsInt() != pageNo) return route.handle(request);
            server.route(path, route);
            return server.error("Opinions are not available.");
        });
    }

    /** Makes the groups call answer with an error. */
    public static void failGroups(StandInServer server) {
        server.route("opinion/groups", request -> server.error("Groups are not available."));
    }
}
