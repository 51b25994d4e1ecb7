// Stand-in for the app's REST server: one HTTP request as the route handlers see it.
package restserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Request {

    final String method;
    final String path;
    private final Map<String, String> query;
    private final Map<String, List<String>> headers;
    private final byte[] body;
    private final String defaultHost;
    private Map<String, String> params = Collections.emptyMap();

    Request(String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] body,
            String defaultHost) {
        this.method = method;
        this.path = path;
        this.query = parseForm(rawQuery);
        this.headers = headers;
        this.body = body;
        this.defaultHost = defaultHost;
    }

    void setParams(Map<String, String> params) {
        this.params = params;
    }

    /** A {name} segment of the route. */
    String param(String name) {
        return params.get(name);
    }

    String query(String name) {
        return query.get(name);
    }

    String header(String name) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (header.getKey() != null && header.getKey().equalsIgnoreCase(name) && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }

    String body() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The fields of an application/x-www-form-urlencoded body. */
    Map<String, String> form() {
        return parseForm(body());
    }

    /** The body as a JSON object; an empty object when it is not one. */
    JsonObject json() {
        try {
            JsonElement element = JsonParser.parseString(body());
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (JsonSyntaxException e) {
            return new JsonObject();
        }
    }

    /** The user session token, from the given value or else the X-User-Token header. */
    String userToken(String given) {
        return given != null && !given.isEmpty() ? given : header("X-User-Token");
    }

    /** An absolute URL on this server for a path such as "/images/x.png", built from the Host header. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        String host = header("Host");
        return "http://" + (host != null && !host.isEmpty() ? host : defaultHost) + path;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(decode(key), decode(value));
        }
        return fields;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
