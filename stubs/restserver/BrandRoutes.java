// Stand-in for the app's REST server: the brand and its stores, hours, loyalty programmes, payment methods, areas and schedules.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class BrandRoutes {

    private final ServerData data;

    BrandRoutes(ServerData data) {
        this.data = data;
    }

    void register(Router router) {
        router.get("/ws/{brand}", this::brandInfo);
        router.get("/ws/{brand}/nearest-store", this::nearestStore);
        router.get("/ws/{brand}/{store}", this::storeInfo);
        router.get("/ws/{brand}/{store}/business-hours", this::businessHours);
        router.get("/ws/{brand}/{store}/loyalty-programs", this::loyaltyPrograms);
        router.get("/ws/{brand}/{store}/payment-methods", this::paymentMethods);
        router.get("/ws/{brand}/{store}/delivery-fees", this::deliveryFees);
        router.get("/ws/{brand}/{store}/scheduling-hours", this::schedulingHours);
    }

    private Response brandInfo(Request request) {
        if (!data.isBrand(request.param("brand"))) {
            return Response.json(Json.fail("Marca não encontrada."));
        }
        JsonArray stores = new JsonArray();
        for (JsonObject store : data.stores) {
            stores.add(Views.store(data, store, request));
        }
        JsonObject brand = Views.brand(data);
        brand.add("stores", stores);
        return Response.json(Json.success(Json.obj("brand", brand)));
    }

    /** The closest store within the brand's range of the point; data without a store when none is. */
    private Response nearestStore(Request request) {
        if (!data.isBrand(request.param("brand"))) {
            return Response.json(Json.fail("Marca não encontrada."));
        }
        JsonObject point = Json.obj("lat", request.query("lat"), "lng", request.query("lng"));
        Double lat = Json.num(point, "lat");
        Double lng = Json.num(point, "lng");
        if (lat == null || lng == null) {
            return Response.json(Json.fail("Localização inválida."));
        }
        JsonObject nearest = null;
        double nearestKm = data.nearestStoreMaxKm;
        for (JsonObject store : data.stores) {
            double km = Geo.km(lat, lng, Json.num(store, "lat", 0), Json.num(store, "lng", 0));
            if (km <= nearestKm) {
                nearest = store;
                nearestKm = km;
            }
        }
        if (nearest == null) {
            return Response.json(Json.success(new JsonObject(), "Nenhuma loja perto de você."));
        }
        return Response.json(Json.success(Json.obj("store", Views.store(data, nearest, request),
                "distance_km", Json.round(nearestKm))));
    }

    private Response storeInfo(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
        }
        return Response.json(Json.success(Views.store(data, store, request)));
    }

    private Response businessHours(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
        }
        return Response.json(Json.success(Json.obj("business_hours", Hours.businessHours(store, data.now()))));
    }

    private Response loyaltyPrograms(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
        }
        JsonArray programs = new JsonArray();
        JsonObject program = Json.object(store, "loyalty_program");
        if (program != null) {
            programs.add(program);
        }
        return Response.json(Json.success(Json.obj("programs", programs)));
    }

    private Response paymentMethods(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
        }
        JsonArray methods = Json.bool(store, "offline_payment_available")
                ? Json.array(store, "payment_methods") : new JsonArray();
        return Response.json(Json.success(Json.obj("payment_methods", methods)));
    }

    /** The store's areas as the app's DeliveryFee reads them, with their distance range from the store in metres. */
    private Response deliveryFees(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
        }
        double storeLat = Json.num(store, "lat", 0);
        double storeLng = Json.num(store, "lng", 0);
        JsonArray fees = new JsonArray();
        for (JsonElement element : Json.array(store, "delivery_areas")) {
            JsonObject area = element.getAsJsonObject();
            double min = Double.MAX_VALUE;
            double max = 0;
            for (double[] point : Geo.points(Json.str(area, "polygon"))) {
                double km = Geo.km(storeLat, storeLng, point[0], point[1]);
                min = Math.min(min, km);
                max = Math.max(max, km);
            }
            double price = Json.num(area, "price", 0);
            fees.add(Json.obj(
                    "id", Long.parseLong(Json.str(area, "id")),
                    "name", Json.str(area, "name"),
                    "price", price,
                    "formatted_price", Json.money(price),
                    "min_radius", (int) Math.round(min * 1000),
                    "max_radius", (int) Math.round(max * 1000),
                    "polygon", Json.str(area, "polygon"),
                    "store_id", Long.parseLong(Json.str(store, "id")),
                    "store_lat", storeLat,
                    "store_lng", storeLng));
        }
        return Response.json(Json.success(Json.obj("fees", fees)));
    }

    private Response schedulingHours(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
        }
        JsonArray days = Hours.availableDays(store, data.now());
        if (days.size() == 0) {
            return Response.json(Json.fail(Json.integer(Json.object(store, "settings"), "accept_scheduled_orders", 0) == 1
                    ? "Não há horários disponíveis para agendamento." : "Esta loja não aceita pedidos agendados."));
        }
        return Response.json(Json.success(Json.obj("available_days", days)));
    }
}
