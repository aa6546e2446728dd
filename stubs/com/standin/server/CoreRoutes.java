package com.standin.server;

/**
 * The stand-in server's calls for the start: the signed-in user (the sign-in stand-in) and the
 * app's menu icons.
 */
class CoreRoutes {

    static void register(StandInServer server) {
        server.route("customer/get_profile", request -> server.ok("", server.user()));
        server.route("master/custom_icons", request -> server.ok("", server.state.get("custom_icons")));
    }
}
