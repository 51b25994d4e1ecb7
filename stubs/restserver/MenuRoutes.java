// Stand-in for the app's REST server: a store's menu and the option groups of its items.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MenuRoutes {

    private final ServerData data;

    MenuRoutes(ServerData data) {
        this.data = data;
    }

    void register(Router router) {
        router.get("/ws/{brand}/{store}/categories", this::categories);
        router.get("/ws/{brand}/{store}/items/{itemId}/properties", this::itemProperties);
    }

    /** Categories with their items; the items' properties come from itemProperties. */
    private Response categories(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
        }
        JsonArray categories = new JsonArray();
        for (JsonElement element : data.menu(store)) {
            JsonObject category = element.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement item : Json.array(category, "items")) {
                items.add(Views.item(item.getAsJsonObject(), request, false));
            }
            categories.add(Json.obj("id", Long.parseLong(Json.str(category, "id")), "name", Json.str(category, "name"),
                    "items", items));
        }
        return Response.json(Json.success(Json.obj("categories", categories)));
    }

    private Response itemProperties(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
        }
        JsonObject item = data.item(store, request.param("itemId"));
        if (item == null) {
            return Response.json(Json.fail("Item não encontrado."));
        }
        return Response.json(Json.success(Json.obj("properties", Views.properties(item))));
    }
}
