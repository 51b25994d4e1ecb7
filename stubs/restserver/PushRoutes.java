// Stand-in for the app's REST server: push tokens registered per store, and push notifications opened.
package restserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class PushRoutes {

    private final ServerData data;

    PushRoutes(ServerData data) {
        this.data = data;
    }

    void register(Router router) {
        router.post("/ws/{brand}/stores/{storeId}/push-token", this::registerPushToken);
        router.post("/ws/push/open", this::trackPushOpen);
    }

    /** Records the token for the store; the same token for the same store is kept once. */
    private Response registerPushToken(Request request) {
        if (!data.isBrand(request.param("brand"))) {
            return Response.json(Json.fail("Marca não encontrada."));
        }
        JsonObject store = data.storeById(request.param("storeId"));
        if (store == null) {
            return Response.json(Json.fail("Loja não encontrada."));
        }
        String token = request.form().get("token");
        if (token == null || token.isEmpty()) {
            return Response.json(Json.fail("Token de push vazio."));
        }
        for (JsonObject known : data.pushTokens) {
            if (token.equals(Json.str(known, "token")) && Json.str(store, "id").equals(Json.str(known, "store_id"))) {
                return Response.json(Json.obj("status", "success", "message", "Token já registrado."));
            }
        }
        JsonObject user = data.userByToken(request.userToken(null));
        data.pushTokens.add(Json.obj(
                "brand", request.param("brand"),
                "store_id", Json.str(store, "id"),
                "store", Json.str(store, "encoded_name"),
                "token", token,
                "user_id", user == null ? null : Json.str(user, "id"),
                "time", Json.date(data.now())));
        return Response.json(Json.obj("status", "success", "message", "Token registrado."));
    }

    /** Records the extras of a push the app was opened from. */
    private Response trackPushOpen(Request request) {
        JsonObject extras = request.json();
        if (extras.size() == 0) {
            return Response.json(Json.fail("Nenhum dado do push."));
        }
        JsonObject open = new JsonObject();
        for (Map.Entry<String, JsonElement> extra : extras.entrySet()) {
            open.add(extra.getKey(), extra.getValue());
        }
        open.addProperty("received_at", Json.date(data.now()));
        data.pushOpens.add(open);
        return Response.json(Json.obj("status", "success"));
    }
}
