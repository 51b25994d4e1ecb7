// Stand-in for the app's REST server: a user's progress in a store's loyalty programme.
package restserver;

import com.google.gson.JsonObject;

/**
 * A programme of type "orders" rewards every required_orders orders placed at the store; a user's
 * count per store is kept in its "loyalty_orders".
 */
final class Loyalty {

    private Loyalty() {
    }

    static int orders(JsonObject store, JsonObject user) {
        return Json.integer(Json.object(user, "loyalty_orders"), Json.str(store, "encoded_name"), 0);
    }

    /** The user's reward as the app's UserLoyalty reads it. */
    static JsonObject reward(JsonObject store, JsonObject user) {
        JsonObject program = Json.object(store, "loyalty_program");
        if (program == null || "none".equalsIgnoreCase(Json.str(program, "type"))) {
            return Json.obj("enabled", false, "description", Json.str(program, "description", ""));
        }
        int required = Json.integer(program, "required_orders", 1);
        int orders = orders(store, user);
        String type = Json.str(program, "discount_type");
        String value = Json.str(program, "discount_value");
        String prize = ("percentage".equals(type) ? value + "%" : Json.money(Json.num(program, "discount_value", 0)))
                + " de desconto";
        boolean enabled = orders >= required;
        return Json.obj(
                "enabled", enabled,
                "discount_type", type,
                "discount_value", value,
                "description", enabled ? "Você ganhou " + prize + " neste pedido!"
                        : "Faltam " + (required - orders) + " pedido(s) para você ganhar " + prize + ".",
                "orders", orders,
                "required_orders", required);
    }

    static double discount(JsonObject reward, double subtotal) {
        double value = Json.num(reward, "discount_value", 0);
        return "percentage".equals(Json.str(reward, "discount_type")) ? subtotal * value / 100 : value;
    }

    /** Counts a placed order; an order that used the reward spends required_orders instead. */
    static void countOrder(JsonObject store, JsonObject user, boolean usedReward) {
        JsonObject program = Json.object(store, "loyalty_program");
        if (program == null || "none".equalsIgnoreCase(Json.str(program, "type"))) {
            return;
        }
        JsonObject counts = Json.object(user, "loyalty_orders");
        if (counts == null) {
            counts = new JsonObject();
            user.add("loyalty_orders", counts);
        }
        int orders = orders(store, user);
        counts.addProperty(Json.str(store, "encoded_name"),
                usedReward ? orders - Json.integer(program, "required_orders", 1) : orders + 1);
    }
}
