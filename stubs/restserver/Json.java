// Stand-in for the app's REST server: JSON building and reading helpers shared by the routes.
package restserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.Normalizer;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The date format the app's Gson is set up with. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    private Json() {
    }

    /**
     * An object from key/value pairs; null values are left out.
     */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value != null) {
                object.add((String) keysAndValues[i],
                        value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
            }
        }
        return object;
    }

    static JsonObject success(JsonElement data) {
        return obj("status", "success", "data", data);
    }

    static JsonObject success(JsonElement data, String message) {
        return obj("status", "success", "message", message, "data", data);
    }

    static JsonObject fail(String message) {
        return obj("status", "fail", "message", message);
    }

    static JsonObject error(String message) {
        return obj("status", "error", "message", message);
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static String str(JsonObject object, String key, String fallback) {
        String value = str(object, key);
        return value == null ? fallback : value;
    }

    /**
     * A number from a JSON number or numeric text; null when missing, empty or not a number.
     */
    static Double num(JsonObject object, String key) {
        String value = str(object, key);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(value.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double num(JsonObject object, String key, double fallback) {
        Double value = num(object, key);
        return value == null ? fallback : value;
    }

    static int integer(JsonObject object, String key, int fallback) {
        Double value = num(object, key);
        return value == null ? fallback : (int) Math.round(value);
    }

    /**
     * true for JSON true, a non-zero number or the text "true"/"1".
     */
    static boolean bool(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        String text = primitive.getAsString().trim();
        return text.equalsIgnoreCase("true") || (primitive.isNumber() ? primitive.getAsDouble() != 0 : text.equals("1"));
    }

    static JsonObject object(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static double round(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    /**
     * Brazilian money text, e.g. "R$ 1.234,50".
     */
    static String money(double value) {
        return "R$ " + String.format(new Locale("pt", "BR"), "%,.2f", value);
    }

    static String date(ZonedDateTime time) {
        return DATE.format(time);
    }

    static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    /**
     * Lower case without accents, for searching.
     */
    static String fold(String text) {
        String decomposed = Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
