// Stand-in for the app's REST server: the JSON shapes of stores, addresses, users, cards and menu items the app's models read.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZonedDateTime;

final class Views {

    private Views() {
    }

    /**
     * A store with every key the app's Store adapter reads; opening state, fees and texts are
     * computed, and images point back at this server.
     */
    static JsonObject store(ServerData data, JsonObject store, Request request) {
        ZonedDateTime now = data.now();
        boolean open = Hours.isOpen(store, now);
        boolean scheduled = Json.integer(Json.object(store, "settings"), "accept_scheduled_orders", 0) == 1;
        double minimumOrder = Json.num(store, "minimum_order", 0);
        return Json.obj(
                "id", Long.parseLong(Json.str(store, "id")),
                "name", Json.str(store, "name"),
                "description", Json.str(store, "description", ""),
                "encoded_name", Json.str(store, "encoded_name"),
                "lat", Json.num(store, "lat"),
                "lng", Json.num(store, "lng"),
                "minimum_order", minimumOrder,
                "formatted_minimum_order", Json.money(minimumOrder),
                "min_waiting_time", Json.integer(store, "min_waiting_time", 0),
                "max_waiting_time", Json.integer(store, "max_waiting_time", 0),
                "cover_photo", request.url(Json.str(store, "cover_photo")),
                "logo_photo", request.url(Json.str(store, "logo_photo")),
                "is_open_now", open,
                "delivery_status", open ? 1 : 0,
                "can_order", open || scheduled ? 1 : 0,
                "formatted_contact_telephone", phone(Json.str(store, "contact_telephone", "")),
                "online_payment_available", Json.bool(store, "online_payment_available"),
                "offline_payment_available", Json.bool(store, "offline_payment_available"),
                "takeout_status", Json.integer(store, "takeout_status", 0),
                "hide_address", Json.bool(store, "hide_address"),
                "takeout_time", Json.integer(store, "takeout_time", 0),
                "cheapest_delivery_fee", Geo.cheapestFee(store),
                "address", address(data, Json.object(store, "address"), null),
                "settings", Json.object(store, "settings"),
                "brand", brand(data));
    }

    static JsonObject brand(ServerData data) {
        return Json.obj("encoded_name", Json.str(data.brand, "encoded_name"), "name", Json.str(data.brand, "name"));
    }

    /** "1132851234" gives "(11) 3285-1234". */
    static String phone(String text) {
        String digits = Json.digits(text);
        if (digits.length() < 10) {
            return text;
        }
        String number = digits.substring(2);
        return "(" + digits.substring(0, 2) + ") " + number.substring(0, number.length() - 4) + "-"
                + number.substring(number.length() - 4);
    }

    /**
     * An address with every key the app's Address adapter reads. fee is the delivery fee there,
     * or null when the store does not deliver there.
     */
    static JsonObject address(ServerData data, JsonObject address, Double fee) {
        String zipcode = Json.str(address, "zipcode", "");
        String lat = Json.str(address, "lat", "");
        String lng = Json.str(address, "lng", "");
        String street = Json.str(address, "street", "");
        String neighborhood = Json.str(address, "neighborhood", "");
        String city = Json.str(address, "city", "");
        String state = Json.str(address, "state", "");
        String number = Json.str(address, "number", "");
        String formatted = join(" - ", number.isEmpty() ? street : join(", ", street, number),
                join(", ", neighborhood, city), state);
        return Json.obj(
                "id", Json.num(address, "id") != null ? (long) Json.num(address, "id", 0) : null,
                "street", street,
                "zipcode", zipcode,
                "zip_code", zipcode,
                "number", number,
                "complement", Json.str(address, "complement", ""),
                "neighborhood", neighborhood,
                "city", city,
                "state", state,
                "country", data.country,
                "delivery_fee", fee,
                "price", fee,
                "lat", lat,
                "lng", lng,
                "geo_lat", lat,
                "geo_lng", lng,
                "is_takeout", Json.integer(address, "is_takeout", 0),
                "simple_formatted_address", formatted);
    }

    /** The non-empty parts joined by the separator. */
    private static String join(String separator, String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                text.append(text.length() == 0 ? "" : separator).append(part);
            }
        }
        return text.toString();
    }

    /** The delivery fee of the store at the address's point, or by its zip code; null outside every area. */
    static Double fee(ServerData data, JsonObject store, JsonObject address) {
        double[] point = point(data, address);
        JsonObject area = point == null ? null : Geo.area(store, point[0], point[1]);
        return area == null ? null : Json.num(area, "price");
    }

    /** The address's {lat, lng}, else its zip code's; null when neither is known. */
    static double[] point(ServerData data, JsonObject address) {
        Double lat = Json.num(address, "lat");
        Double lng = Json.num(address, "lng");
        if (lat != null && lng != null) {
            return new double[]{lat, lng};
        }
        JsonObject zipcode = data.zipcode(Json.str(address, "zipcode"));
        return zipcode == null ? null : new double[]{Json.num(zipcode, "lat", 0), Json.num(zipcode, "lng", 0)};
    }

    static JsonObject user(JsonObject user) {
        return Json.obj(
                "id", Json.str(user, "id"),
                "name", Json.str(user, "name"),
                "email", Json.str(user, "email"),
                "phone", Json.str(user, "phone"),
                "document", Json.str(user, "document"),
                "birthday", Json.str(user, "birthday"));
    }

    /** A saved card as the app's Card adapter reads it; the number and code are never sent back. */
    static JsonObject card(JsonObject card, Request request) {
        String brand = Json.str(card, "card_brand", "");
        String lastNumbers = Json.str(card, "card_last_numbers", "");
        return Json.obj(
                "id", (long) Json.num(card, "id", 0),
                "card_brand", brand,
                "card_last_numbers", lastNumbers,
                "card_expiry_month", Json.integer(card, "card_expiry_month", 0),
                "card_expiry_year", Json.integer(card, "card_expiry_year", 0),
                "card_holder_name", Json.str(card, "card_holder_name", ""),
                "is_primary", Json.integer(card, "is_primary", 0),
                "status", Json.str(card, "status", "active"),
                "card_brand_logo", request.url("/images/cards/" + brand + ".png"),
                "number", "**** **** **** " + lastNumbers);
    }

    /** A menu item; with its properties only when asked. */
    static JsonObject item(JsonObject item, Request request, boolean withProperties) {
        double price = Json.num(item, "price", 0);
        return Json.obj(
                "id", Long.parseLong(Json.str(item, "id")),
                "name", Json.str(item, "name"),
                "title", Json.str(item, "title", Json.str(item, "name")),
                "description", Json.str(item, "description", ""),
                "image_url", request.url(Json.str(item, "image", "")),
                "price", price,
                "price_text", Json.money(price),
                "price_type", Json.str(item, "price_type", "FIXED"),
                "status", Json.str(item, "status", "ACTIVE"),
                "unavailable_message", Json.str(item, "unavailable_message"),
                "properties", withProperties ? properties(item) : null);
    }

    /** The item's properties with min and max as text and every option's defaults filled in. */
    static JsonArray properties(JsonObject item) {
        JsonArray properties = new JsonArray();
        for (JsonElement element : Json.array(item, "properties")) {
            JsonObject property = element.getAsJsonObject();
            boolean amount = "amount".equals(Json.str(property, "type"));
            JsonArray options = new JsonArray();
            for (JsonElement option : Json.array(property, "options")) {
                JsonObject o = option.getAsJsonObject();
                options.add(Json.obj(
                        "id", Json.str(o, "id"),
                        "name", Json.str(o, "name"),
                        "description", Json.str(o, "description", ""),
                        "price", Json.num(o, "price", 0),
                        "status", Json.str(o, "status", "active"),
                        "min_amount", Json.integer(o, "min_amount", 0),
                        "max_amount", Json.integer(o, "max_amount", amount ? Json.integer(property, "max", 1) : 1)));
            }
            properties.add(Json.obj(
                    "id", Json.str(property, "id"),
                    "name", Json.str(property, "name"),
                    "description", Json.str(property, "description", ""),
                    "type", Json.str(property, "type"),
                    "min", String.valueOf(Json.integer(property, "min", 0)),
                    "max", String.valueOf(Json.integer(property, "max", 0)),
                    "options", options));
        }
        return properties;
    }
}
