// Stand-in for the app's REST server: zip codes, delivery fees by address or point, saved addresses, Google-shaped autocomplete.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AddressRoutes {

    /** How far a point may be from a known zip code to take its street, in kilometres. */
    private static final double STREET_RANGE_KM = 0.5;
    private static final int MAX_PREDICTIONS = 5;

    private final ServerData data;

    AddressRoutes(ServerData data) {
        this.data = data;
    }

    void register(Router router) {
        router.get("/ws/{brand}/{store}/addresses", this::viableAddresses);
        router.post("/ws/{brand}/{store}/addresses/zipcodes", this::addressesByZipcode);
        router.get("/ws/{brand}/{store}/zipcodes/{zipcode}", this::addressByZipcode);
        router.post("/ws/{brand}/{store}/address", this::setAddress);
        router.get("/ws/{brand}/{store}/availability", this::availability);
        router.get("/ws/place/autocomplete/json", this::autocomplete);
        router.get("/ws/place/details/json", this::placeDetails);
    }

    private Response unknownStore(Request request) {
        return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
    }

    private static JsonObject outOfReach() {
        return Json.obj("status", "fail", "error", "out_of_reach", "message", "Não entregamos neste endereço.");
    }

    /** The saved addresses of the user of the token that the store delivers to, with their fees. */
    private Response viableAddresses(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return unknownStore(request);
        }
        JsonObject user = data.userByToken(request.userToken(request.query("token")));
        if (user == null) {
            return Response.json(Json.fail("Entre na sua conta para ver seus endereços."));
        }
        JsonArray addresses = new JsonArray();
        for (JsonElement element : Json.array(user, "addresses")) {
            Double fee = Views.fee(data, store, element.getAsJsonObject());
            if (fee != null) {
                addresses.add(Views.address(data, element.getAsJsonObject(), fee));
            }
        }
        return Response.json(Json.success(Json.obj("addresses", addresses)));
    }

    /** The streets of the zip codes in {"zipcodes": [...]} that the store delivers to. */
    private Response addressesByZipcode(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return unknownStore(request);
        }
        JsonArray addresses = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement zipcode : Json.array(request.json(), "zipcodes")) {
            JsonObject entry = zipcode.isJsonPrimitive() ? data.zipcode(zipcode.getAsString()) : null;
            if (entry == null || seen.contains(Json.str(entry, "zipcode")) || Json.str(entry, "street", "").isEmpty()) {
                continue;
            }
            seen.add(Json.str(entry, "zipcode"));
            Double fee = Views.fee(data, store, entry);
            if (fee != null) {
                addresses.add(Views.address(data, entry, fee));
            }
        }
        return Response.json(Json.success(Json.obj("addresses", addresses)));
    }

    /**
     * A known zip code inside the store's areas gives its address. A zip code that covers a
     * whole area (no street) answers "fail" with what is known, so the rest is typed in.
     */
    private Response addressByZipcode(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return unknownStore(request);
        }
        JsonObject entry = data.zipcode(request.param("zipcode"));
        if (entry == null) {
            return Response.json(Json.fail("CEP não encontrado."));
        }
        Double fee = Views.fee(data, store, entry);
        if (fee == null) {
            return Response.json(outOfReach());
        }
        JsonObject answer = Json.obj("address", Views.address(data, entry, fee));
        if (Json.str(entry, "street", "").isEmpty()) {
            return Response.json(Json.obj("status", "fail", "message", "Complete o endereço.", "data", answer));
        }
        return Response.json(Json.success(answer));
    }

    /**
     * Checks an address from the fields address[street], address[zipcode] ... and answers it
     * with its delivery fee, found by address[lat]/address[lng] or else by the zip code. A
     * logged-in user's new address is kept with its saved addresses.
     */
    private Response setAddress(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return unknownStore(request);
        }
        JsonObject address = new JsonObject();
        for (Map.Entry<String, String> field : request.form().entrySet()) {
            if (field.getKey().startsWith("address[") && field.getKey().endsWith("]")) {
                address.addProperty(field.getKey().substring(8, field.getKey().length() - 1), field.getValue());
            }
        }
        if (Json.str(address, "street", "").trim().isEmpty()) {
            return Response.json(Json.fail("Informe a rua."));
        }
        double[] point = Views.point(data, address);
        if (point == null) {
            return Response.json(Json.fail("Não encontramos este endereço. Confira o CEP."));
        }
        Double fee = Views.fee(data, store, address);
        if (fee == null) {
            return Response.json(outOfReach());
        }
        address.addProperty("lat", point[0]);
        address.addProperty("lng", point[1]);
        address.remove("price");
        address.remove("delivery_fee");
        JsonObject user = data.userByToken(request.userToken(null));
        if (user != null) {
            address.addProperty("id", saved(user, address));
        } else {
            address.addProperty("id", data.newId());
        }
        return Response.json(Json.success(Json.obj("address", Views.address(data, address, fee))));
    }

    /** The id of the user's saved address with the same zip code, street and number, saving it first if new. */
    private long saved(JsonObject user, JsonObject address) {
        for (JsonElement element : Json.array(user, "addresses")) {
            JsonObject known = element.getAsJsonObject();
            if (Json.digits(Json.str(known, "zipcode")).equals(Json.digits(Json.str(address, "zipcode")))
                    && Json.fold(Json.str(known, "street")).equals(Json.fold(Json.str(address, "street")))
                    && Json.fold(Json.str(known, "number")).equals(Json.fold(Json.str(address, "number")))) {
                return (long) Json.num(known, "id", 0);
            }
        }
        long id = data.newId();
        JsonObject copy = address.deepCopy();
        copy.addProperty("id", id);
        if (!user.has("addresses")) {
            user.add("addresses", new JsonArray());
        }
        user.getAsJsonArray("addresses").add(copy);
        return id;
    }

    /** Whether the store delivers to a point; the address takes the street of a known zip code nearby. */
    private Response availability(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return unknownStore(request);
        }
        JsonObject point = Json.obj("lat", request.query("lat"), "lng", request.query("lng"));
        Double lat = Json.num(point, "lat");
        Double lng = Json.num(point, "lng");
        if (lat == null || lng == null) {
            return Response.json(Json.fail("Localização inválida."));
        }
        JsonObject area = Geo.area(store, lat, lng);
        if (area == null) {
            return Response.json(Json.error("Não entregamos neste endereço."));
        }
        JsonObject address = new JsonObject();
        JsonObject nearest = nearestZipcode(lat, lng);
        if (nearest != null) {
            address = nearest.deepCopy();
        }
        address.addProperty("lat", lat);
        address.addProperty("lng", lng);
        double fee = Json.num(area, "price", 0);
        return Response.json(Json.success(Json.obj(
                "address", Views.address(data, address, fee),
                "delivery_fee", Json.obj("value", fee, "formatted_value", Json.money(fee),
                        "area", Json.str(area, "name")))));
    }

    private JsonObject nearestZipcode(double lat, double lng) {
        JsonObject nearest = null;
        double nearestKm = STREET_RANGE_KM;
        for (JsonObject entry : data.zipcodes) {
            double km = Geo.km(lat, lng, Json.num(entry, "lat", 0), Json.num(entry, "lng", 0));
            if (km <= nearestKm && !Json.str(entry, "street", "").isEmpty()) {
                nearest = entry;
                nearestKm = km;
            }
        }
        return nearest;
    }

    /**
     * Google Places Autocomplete's answer: the streets whose name, neighbourhood or city hold
     * every word of the input; a number in the input becomes the house number.
     */
    private Response autocomplete(Request request) {
        // Any non-empty key is accepted here. Google Places checks the key itself and answers
        // REQUEST_DENIED for one it does not recognise.
        if (request.query("key") == null || request.query("key").isEmpty()) {
            return Response.json(Json.obj("status", "REQUEST_DENIED", "error_message", "The provided API key is invalid.",
                    "predictions", new JsonArray()));
        }
        String number = null;
        List<String> words = new ArrayList<>();
        for (String word : Json.fold(request.query("input")).split("[^a-z0-9]+")) {
            if (word.matches("\\d+")) {
                number = number == null ? word : number;
            } else if (!word.isEmpty()) {
                words.add(word);
            }
        }
        if (words.isEmpty()) {
            return Response.json(Json.obj("status", "INVALID_REQUEST", "predictions", new JsonArray()));
        }
        JsonArray predictions = new JsonArray();
        for (JsonObject entry : data.zipcodes) {
            String street = Json.str(entry, "street", "");
            String text = Json.fold(street + " " + Json.str(entry, "neighborhood") + " " + Json.str(entry, "city"));
            boolean matches = !street.isEmpty();
            for (String word : words) {
                matches &= text.contains(word);
            }
            // The first five matches, in the order of data.zipcodes, are kept. Google orders its
            // predictions by its own ranking.
            if (matches && predictions.size() < MAX_PREDICTIONS) {
                String main = number == null ? street : street + ", " + number;
                String secondary = secondaryText(entry);
                // Each prediction carries only place_id, description, structured_formatting and
                // types, and its place id takes the readable "cep:" form. Google's predictions
                // also hold fields such as terms and matched_substrings, and their place ids are
                // opaque strings.
                predictions.add(Json.obj(
                        "place_id", "cep:" + Json.digits(Json.str(entry, "zipcode")) + (number == null ? "" : ":" + number),
                        "description", main + " - " + secondary,
                        "structured_formatting", Json.obj("main_text", main, "secondary_text", secondary),
                        "types", types(number == null ? "route" : "street_address", "geocode")));
            }
        }
        String status = predictions.size() > 0 ? "OK" : "ZERO_RESULTS";
        return Response.json(Json.obj("status", status, "predictions", predictions));
    }

    private String secondaryText(JsonObject entry) {
        return Json.str(entry, "neighborhood") + ", " + Json.str(entry, "city") + " - " + Json.str(entry, "state") + ", "
                + data.country;
    }

    /** Google Places Details' answer for a place id from autocomplete: the address parts and the point. */
    private Response placeDetails(Request request) {
        // As in autocomplete, any non-empty key passes, while Google rejects a key it does not
        // recognise.
        if (request.query("key") == null || request.query("key").isEmpty()) {
            return Response.json(Json.obj("status", "REQUEST_DENIED", "error_message", "The provided API key is invalid."));
        }
        String[] parts = request.query("placeid") == null ? new String[0] : request.query("placeid").split(":");
        JsonObject entry = parts.length >= 2 && parts[0].equals("cep") ? data.zipcode(parts[1]) : null;
        if (entry == null) {
            return Response.json(Json.obj("status", "NOT_FOUND"));
        }
        String number = parts.length >= 3 ? parts[2] : null;
        String state = Json.str(entry, "state");
        JsonArray components = new JsonArray();
        if (number != null) {
            components.add(component(number, number, "street_number"));
        }
        components.add(component(Json.str(entry, "street"), Json.str(entry, "street"), "route"));
        components.add(component(Json.str(entry, "neighborhood"), Json.str(entry, "neighborhood"), "sublocality_level_1",
                "sublocality", "political"));
        components.add(component(Json.str(entry, "city"), Json.str(entry, "city"), "locality", "political"));
        components.add(component(Json.str(entry, "city"), Json.str(entry, "city"), "administrative_area_level_2",
                "political"));
        components.add(component(Json.str(data.states, state, state), state, "administrative_area_level_1", "political"));
        components.add(component(data.country, data.countryCode, "country", "political"));
        components.add(component(Json.str(entry, "zipcode"), Json.str(entry, "zipcode"), "postal_code"));
        String main = number == null ? Json.str(entry, "street") : Json.str(entry, "street") + ", " + number;
        // The result holds only place_id, formatted_address, address_components and
        // geometry.location. Google's place details also carry other fields, such as name, types
        // and a geometry viewport.
        return Response.json(Json.obj(
                "status", "OK",
                "result", Json.obj(
                        "place_id", request.query("placeid"),
                        "formatted_address", main + " - " + secondaryText(entry),
                        "address_components", components,
                        "geometry", Json.obj("location",
                                Json.obj("lat", Json.num(entry, "lat"), "lng", Json.num(entry, "lng"))))));
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        return Json.obj("long_name", longName, "short_name", shortName, "types", types(types));
    }

    private static JsonArray types(String... types) {
        JsonArray array = new JsonArray();
        for (String type : types) {
            array.add(type);
        }
        return array;
    }
}
