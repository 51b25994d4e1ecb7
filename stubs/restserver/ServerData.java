// Stand-in for the app's REST server: the data loaded from the JSON files beside it, and the state a server keeps in memory.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Users, tokens, orders, cards and the recorded pushes and logs change as requests come in; the
 * rest is read once. Callers synchronise on the instance.
 */
final class ServerData {

    final JsonObject brand;
    final ZoneId zone;
    final double nearestStoreMaxKm;
    final List<JsonObject> stores = new ArrayList<>();
    final String country;
    final String countryCode;
    /** State names by their abbreviation */
    final JsonObject states;
    final List<JsonObject> zipcodes = new ArrayList<>();

    /** Menu categories per store encoded name, with each item's properties filled in. */
    private final Map<String, JsonArray> menus = new HashMap<>();

    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> facebookProfiles = new ArrayList<>();
    /** Facebook users waiting for the second sign-up step, by the id handed to the app. */
    final Map<String, JsonObject> pendingFacebookUsers = new HashMap<>();
    /** user id by session token */
    final Map<String, String> tokens = new HashMap<>();

    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> pushTokens = new ArrayList<>();
    final List<JsonObject> pushOpens = new ArrayList<>();
    final List<JsonObject> logBatches = new ArrayList<>();
    final List<JsonObject> passwordResets = new ArrayList<>();

    private long nextId = 10001;
    Clock clock = Clock.systemDefaultZone();

    private ServerData(JsonObject brandFile, JsonObject menusFile, JsonObject usersFile, JsonObject addressesFile) {
        brand = brandFile.getAsJsonObject("brand");
        zone = ZoneId.of(Json.str(brandFile, "time_zone", "America/Sao_Paulo"));
        nearestStoreMaxKm = Json.num(brandFile, "nearest_store_max_km", 10);
        for (JsonElement store : Json.array(brandFile, "stores")) {
            stores.add(store.getAsJsonObject());
        }

        JsonObject properties = Json.object(menusFile, "properties");
        JsonObject storeMenus = Json.object(menusFile, "stores");
        for (Map.Entry<String, JsonElement> menu : storeMenus.entrySet()) {
            JsonArray categories = menu.getValue().deepCopy().getAsJsonArray();
            for (JsonElement category : categories) {
                for (JsonElement item : Json.array(category.getAsJsonObject(), "items")) {
                    JsonArray itemProperties = new JsonArray();
                    for (JsonElement name : Json.array(item.getAsJsonObject(), "properties")) {
                        JsonObject property = Json.object(properties, name.getAsString());
                        if (property == null) {
                            throw new IllegalStateException("menus.json: unknown property " + name);
                        }
                        itemProperties.add(property.deepCopy());
                    }
                    item.getAsJsonObject().add("properties", itemProperties);
                }
            }
            menus.put(menu.getKey(), categories);
        }

        for (JsonElement user : Json.array(usersFile, "users")) {
            JsonObject copy = user.getAsJsonObject().deepCopy();
            users.add(copy);
            for (JsonElement token : Json.array(copy, "tokens")) {
                tokens.put(token.getAsString(), Json.str(copy, "id"));
            }
        }
        for (JsonElement profile : Json.array(usersFile, "facebook_profiles")) {
            facebookProfiles.add(profile.getAsJsonObject());
        }

        country = Json.str(addressesFile, "country", "Brasil");
        countryCode = Json.str(addressesFile, "country_code", "BR");
        states = Json.object(addressesFile, "states");
        for (JsonElement zipcode : Json.array(addressesFile, "zipcodes")) {
            zipcodes.add(zipcode.getAsJsonObject());
        }
    }

    static ServerData load() {
        return new ServerData(read("brand.json"), read("menus.json"), read("users.json"), read("addresses.json"));
    }

    private static JsonObject read(String name) {
        InputStream in = ServerData.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("Missing resource restserver/" + name);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    ZonedDateTime now() {
        return ZonedDateTime.now(clock).withZoneSameInstant(zone);
    }

    long newId() {
        return nextId++;
    }

    String newToken() {
        return "tok-" + UUID.randomUUID();
    }

    boolean isBrand(String encodedName) {
        return Json.str(brand, "encoded_name").equals(encodedName);
    }

    /** The store of this brand with the encoded name; null for an unknown brand or store. */
    JsonObject store(String brandName, String storeName) {
        if (!isBrand(brandName)) {
            return null;
        }
        for (JsonObject store : stores) {
            if (Json.str(store, "encoded_name").equals(storeName)) {
                return store;
            }
        }
        return null;
    }

    JsonObject storeById(String id) {
        for (JsonObject store : stores) {
            if (Json.str(store, "id").equals(id)) {
                return store;
            }
        }
        return null;
    }

    /** The message for an unknown brand or store. */
    String unknownStoreMessage(String brandName) {
        return isBrand(brandName) ? "Loja não encontrada." : "Marca não encontrada.";
    }

    JsonArray menu(JsonObject store) {
        JsonArray menu = menus.get(Json.str(store, "encoded_name"));
        return menu != null ? menu : new JsonArray();
    }

    /** The menu item with the id at this store, with its properties; null when unknown. */
    JsonObject item(JsonObject store, String id) {
        for (JsonElement category : menu(store)) {
            for (JsonElement item : Json.array(category.getAsJsonObject(), "items")) {
                if (Json.str(item.getAsJsonObject(), "id").equals(id)) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonObject userById(String id) {
        for (JsonObject user : users) {
            if (Json.str(user, "id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    JsonObject userByEmail(String email) {
        for (JsonObject user : users) {
            if (Json.str(user, "email").equalsIgnoreCase(email == null ? "" : email.trim())) {
                return user;
            }
        }
        return null;
    }

    JsonObject userByDocument(String document) {
        String digits = Json.digits(document);
        for (JsonObject user : users) {
            if (!digits.isEmpty() && Json.digits(Json.str(user, "document")).equals(digits)) {
                return user;
            }
        }
        return null;
    }

    /** Starts a session for the user and returns its token. */
    String login(JsonObject user) {
        String token = newToken();
        tokens.put(token, Json.str(user, "id"));
        return token;
    }

    JsonObject zipcode(String zipcode) {
        String digits = Json.digits(zipcode);
        for (JsonObject entry : zipcodes) {
            if (!digits.isEmpty() && Json.digits(Json.str(entry, "zipcode")).equals(digits)) {
                return entry;
            }
        }
        return null;
    }
}
