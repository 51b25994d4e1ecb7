// Stand-in for the app's REST server: the status, type and body a route answers with.
package restserver;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

final class Response {

    final int status;
    final String contentType;
    final byte[] body;

    private Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Response json(JsonElement json) {
        return json(200, json);
    }

    static Response json(int status, JsonElement json) {
        return new Response(status, "application/json; charset=utf-8",
                Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static Response html(int status, String html) {
        return new Response(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Response png(byte[] png) {
        return new Response(200, "image/png", png);
    }
}
