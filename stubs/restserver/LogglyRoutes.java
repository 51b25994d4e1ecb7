// Stand-in for the app's REST server: keeps the Loggly bulk batches the app's log client sends.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

final class LogglyRoutes {

    private final ServerData data;

    LogglyRoutes(ServerData data) {
        this.data = data;
    }

    void register(Router router) {
        router.post("/loggly/bulk/{token}/tag/{tags}/", this::bulk);
        router.post("/loggly/bulk/{token}/tag/{tags}", this::bulk);
    }

    /** The body holds one JSON object per line; tags are comma-separated, as Loggly takes them. */
    private Response bulk(Request request) {
        JsonArray messages = new JsonArray();
        int line = 0;
        for (String text : request.body().split("\n")) {
            line++;
            if (text.trim().isEmpty()) {
                continue;
            }
            try {
                JsonElement message = JsonParser.parseString(text);
                if (!message.isJsonObject()) {
                    throw new JsonSyntaxException("not an object");
                }
                messages.add(message);
            } catch (JsonSyntaxException e) {
                return Response.json(400, Json.obj("response", "error",
                        "message", "Line " + line + " is not a JSON object."));
            }
        }
        JsonArray tags = new JsonArray();
        for (String tag : request.param("tags").split(",")) {
            if (!tag.isEmpty()) {
                tags.add(tag);
            }
        }
        data.logBatches.add(Json.obj("token", request.param("token"), "tags", tags, "messages", messages,
                "received_at", Json.date(data.now())));
        return Response.json(Json.obj("response", "ok"));
    }
}
