package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The stand-in server's calls for the start: the signed-in user (the sign-in stand-in) and the
 * app's menu icons; and deposits, through a payment gateway stand-in that never takes a payment.
 */
class CoreRoutes {

    static void register(StandInServer server) {
        server.route("customer/get_profile", request -> server.ok("", server.user()));
        server.route("master/custom_icons", request -> server.ok("", server.state.get("custom_icons")));
        server.route("customer/deposit_amount", request -> {
            float amount = request.has("amount") ? request.get("amount").getAsFloat() : 0;
            if (amount <= 0) {
                return server.error("Please enter a valid amount.");
            }
            // The payment gateway stand-in: the order is recorded, no payment is ever confirmed,
            // and the wallet is left as it was.
            JsonObject order = new JsonObject();
            order.addProperty("amount", amount);
            order.addProperty("status", "UNPAID");
            if (!server.state.has("deposits")) {
                server.state.add("deposits", new JsonArray());
            }
            server.state.getAsJsonArray("deposits").add(order);
            return server.error("Payment not completed: the payment gateway did not confirm it. Your wallet is unchanged.");
        });
    }
}
