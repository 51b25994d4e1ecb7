// Stand-in for the app's REST server: voucher checks, order placement with recomputed totals, and a user's orders.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;

final class OrderRoutes {

    /** Ends the checking of an order with the message the app shows. */
    private static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private static final DateTimeFormatter[] DATES = {DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            DateTimeFormatter.ofPattern("dd/MM/yyyy")};
    private static final DateTimeFormatter[] TIMES = {DateTimeFormatter.ofPattern("H:mm"),
            DateTimeFormatter.ofPattern("H:mm:ss")};

    private final ServerData data;

    OrderRoutes(ServerData data) {
        this.data = data;
    }

    void register(Router router) {
        router.get("/ws/{brand}/{store}/vouchers/{code}", this::voucherCode);
        router.post("/ws/{brand}/{store}/orders", this::submitOrder);
        router.get("/ws/{brand}/{store}/orders", this::userOrders);
    }

    private static JsonObject voucher(JsonObject store, String code) {
        for (JsonElement voucher : Json.array(store, "vouchers")) {
            if (Json.str(voucher.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) {
                return voucher.getAsJsonObject();
            }
        }
        return null;
    }

    private static String minimumMessage(JsonObject voucher) {
        return "O cupom " + Json.str(voucher, "code") + " vale para pedidos a partir de "
                + Json.money(Json.num(voucher, "minimum_order", 0)) + ".";
    }

    /** A voucher of the store; its minimum is checked here when the query has a subtotal, and always at checkout. */
    private Response voucherCode(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
        }
        JsonObject voucher = voucher(store, request.param("code"));
        if (voucher == null) {
            return Response.json(Json.error("Cupom inválido ou expirado."));
        }
        Double subtotal = Json.num(Json.obj("subtotal", request.query("subtotal")), "subtotal");
        if (subtotal != null && subtotal < Json.num(voucher, "minimum_order", 0)) {
            return Response.json(Json.error(minimumMessage(voucher)));
        }
        return Response.json(Json.success(Json.obj("voucher", voucher)));
    }

    private Response userOrders(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
        }
        JsonObject user = data.userByToken(request.userToken(request.query("token")));
        if (user == null) {
            return Response.json(Json.fail("Entre na sua conta para ver seus pedidos."));
        }
        JsonArray orders = new JsonArray();
        for (int i = data.orders.size() - 1; i >= 0; i--) {
            JsonObject order = data.orders.get(i);
            if (Json.str(order, "user_id").equals(Json.str(user, "id"))
                    && Json.str(order, "store").equals(Json.str(store, "encoded_name"))) {
                orders.add(order);
            }
        }
        return Response.json(Json.success(Json.obj("orders", orders)));
    }

    /**
     * Checks the order the app's CartModel builds and stores it with status WAITING. Prices come
     * from the menu; the total the app sent must match the one computed here.
     */
    private Response submitOrder(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
        }
        JsonObject user = data.userByToken(request.userToken(request.query("token")));
        if (user == null) {
            return Response.json(Json.fail("Entre na sua conta para fazer o pedido."));
        }
        try {
            JsonObject order = placeOrder(store, user, request.json());
            String message = Json.bool(order, "is_scheduled") ? "Pedido #" + Json.str(order, "id") + " agendado!"
                    : Json.bool(order, "is_takeout") ? "Pedido #" + Json.str(order, "id") + " recebido! Retire em "
                    + Json.integer(store, "takeout_time", 0) + " minutos."
                    : "Pedido #" + Json.str(order, "id") + " recebido! Chega em "
                    + Json.integer(store, "min_waiting_time", 0) + " a " + Json.integer(store, "max_waiting_time", 0)
                    + " minutos.";
            return Response.json(Json.success(Json.obj("order", order), message));
        } catch (Refusal refusal) {
            return Response.json(Json.error(refusal.getMessage()));
        } catch (IllegalStateException | NumberFormatException e) {
            return Response.json(Json.error("Pedido inválido: " + e.getMessage()));
        }
    }

    private JsonObject placeOrder(JsonObject store, JsonObject user, JsonObject body) {
        ZonedDateTime now = data.now();
        JsonArray entries = Json.array(body, "items");
        if (entries.size() == 0) {
            throw new Refusal("Seu carrinho está vazio.");
        }
        JsonArray lines = new JsonArray();
        StringBuilder text = new StringBuilder();
        double subtotal = 0;
        for (JsonElement entry : entries) {
            if (!entry.isJsonObject()) {
                throw new Refusal("Item do pedido inválido.");
            }
            JsonObject line = line(store, entry.getAsJsonObject());
            lines.add(line);
            subtotal += Json.num(line, "total", 0);
            text.append(text.length() == 0 ? "" : ", ").append(Json.str(line, "quantity")).append("x ")
                    .append(Json.str(line, "name"));
        }
        subtotal = Json.round(subtotal);
        if (subtotal < Json.num(store, "minimum_order", 0)) {
            throw new Refusal("O pedido mínimo desta loja é " + Json.money(Json.num(store, "minimum_order", 0)) + ".");
        }

        JsonObject address = Json.object(body, "address");
        boolean takeout = Json.bool(address, "is_takeout");
        double fee = 0;
        if (takeout) {
            if (Json.integer(store, "takeout_status", 0) != 1) {
                throw new Refusal("Esta loja não faz retirada no local.");
            }
        } else {
            if (address == null || Views.point(data, address) == null) {
                throw new Refusal("Informe um endereço de entrega válido.");
            }
            Double areaFee = Views.fee(data, store, address);
            if (areaFee == null) {
                throw new Refusal("Seu endereço está fora da área de entrega desta loja.");
            }
            fee = areaFee;
        }

        JsonObject voucher = null;
        double voucherDiscount = 0;
        String code = Json.str(Json.object(body, "voucher"), "code");
        if (code != null && !code.trim().isEmpty() && !code.trim().equals("0")) {
            voucher = voucher(store, code);
            if (voucher == null) {
                throw new Refusal("Cupom inválido ou expirado.");
            }
            if (subtotal < Json.num(voucher, "minimum_order", 0)) {
                throw new Refusal(minimumMessage(voucher));
            }
            double value = Json.num(voucher, "value", 0);
            voucherDiscount = Json.bool(voucher, "percentage") ? subtotal * value / 100 : value;
        }
        boolean reward = Json.bool(body, "has_reward");
        double loyaltyDiscount = 0;
        if (reward) {
            if (voucher != null) {
                throw new Refusal("Cupom e recompensa de fidelidade não podem ser usados juntos.");
            }
            JsonObject loyalty = Loyalty.reward(store, user);
            if (!Json.bool(loyalty, "enabled")) {
                throw new Refusal("Você ainda não tem uma recompensa de fidelidade nesta loja.");
            }
            loyaltyDiscount = Loyalty.discount(loyalty, subtotal);
        }
        double discount = Json.round(voucherDiscount + loyaltyDiscount);
        double total = Json.round(Math.max(0, subtotal - voucherDiscount - loyaltyDiscount) + fee);
        Double sent = Json.num(Json.object(body, "order_values"), "total");
        if (sent != null && Math.abs(sent - total) > 0.009) {
            throw new Refusal("O valor do pedido mudou: o total é " + Json.money(total) + ", e não "
                    + Json.money(sent) + ". Revise o pedido.");
        }

        JsonObject scheduling = Json.object(body, "scheduling_order");
        ZonedDateTime scheduledFor = null;
        if (scheduling != null) {
            scheduledFor = scheduledTime(scheduling);
            if (scheduledFor == null || !Hours.isSchedulable(store, now, scheduledFor)) {
                throw new Refusal("Este horário não está disponível para agendamento.");
            }
        } else if (!Hours.isOpen(store, now)) {
            throw new Refusal("A loja está fechada agora. Agende seu pedido ou volte mais tarde.");
        }

        JsonObject payment = payment(store, user, Json.object(body, "payment"), total);

        JsonObject orderAddress = takeout
                ? Views.address(data, Json.obj("street", "Retirar no local", "is_takeout", 1), 0.0)
                : Views.address(data, Json.obj(
                        "id", data.newId(),
                        "street", Json.str(address, "street", ""),
                        "number", Json.str(address, "number", ""),
                        "complement", Json.str(address, "complement", ""),
                        "neighborhood", Json.str(address, "neighborhood", ""),
                        "city", Json.str(address, "city", ""),
                        "state", Json.str(address, "state", ""),
                        "zipcode", Json.str(address, "zipcode", ""),
                        "lat", Views.point(data, address)[0],
                        "lng", Views.point(data, address)[1]), fee);
        long id = data.newId();
        JsonObject order = Json.obj(
                "id", id,
                "is_from_admin", 0,
                "store", Json.str(store, "encoded_name"),
                "user_id", Json.str(user, "id"),
                "address", orderAddress,
                "contact", Json.obj("name", Json.str(Json.object(body, "contact"), "name", Json.str(user, "name")),
                        "email", Json.str(user, "email"), "phone", Json.str(user, "phone")),
                "has_reward", reward ? 1 : 0,
                "items", lines,
                "text_items", text.toString(),
                "notes", Json.str(body, "notes", ""),
                "payment", payment,
                "is_online_payment", "online".equals(Json.str(payment, "type")),
                "voucher", voucher,
                "status", "WAITING",
                "original_status", "WAITING",
                "created", Json.date(now),
                "type", takeout ? "takeout" : "delivery",
                "is_takeout", takeout ? 1 : 0,
                "is_scheduled", scheduledFor != null,
                "scheduled_for", scheduledFor == null ? null : Json.date(scheduledFor),
                "subtotal", subtotal,
                "delivery_fee", fee,
                "discount", discount,
                "total", total,
                "formatted_total", Json.money(total),
                "formatted_delivery_fee", Json.money(fee));
        data.orders.add(order);
        Loyalty.countOrder(store, user, reward);
        return order;
    }

    /**
     * One order line from an item the app sent (item_id or id, quantity, observation, and
     * properties[{id, options[{id, amount}]}]), priced from the menu: the item plus each chosen
     * option times its amount, times the quantity.
     */
    private JsonObject line(JsonObject store, JsonObject entry) {
        String itemId = Json.str(entry, "item_id", Json.str(entry, "id"));
        JsonObject item = itemId == null ? null : data.item(store, Json.digits(itemId.replaceAll("\\.0+$", "")));
        if (item == null) {
            throw new Refusal("Um dos itens do pedido não está mais no cardápio.");
        }
        String name = Json.str(item, "name");
        if (!"ACTIVE".equals(Json.str(item, "status", "ACTIVE"))) {
            throw new Refusal(name + " está indisponível no momento.");
        }
        int quantity = Json.integer(entry, "quantity", 1);
        if (quantity < 1) {
            throw new Refusal("Quantidade inválida de " + name + ".");
        }
        Map<String, JsonArray> chosen = new HashMap<>();
        for (JsonElement property : Json.array(entry, "properties")) {
            JsonObject p = property.getAsJsonObject();
            chosen.put(Json.str(p, "id", Json.str(p, "property_id")), Json.array(p, "options"));
        }
        double unit = Json.num(item, "price", 0);
        JsonArray lineProperties = new JsonArray();
        for (JsonElement element : Views.properties(item)) {
            JsonObject property = element.getAsJsonObject();
            JsonArray options = chosen.remove(Json.str(property, "id"));
            boolean amountType = "amount".equals(Json.str(property, "type"));
            int count = 0;
            JsonArray lineOptions = new JsonArray();
            for (JsonElement sent : options == null ? new JsonArray() : options) {
                JsonObject o = sent.getAsJsonObject();
                int amount = Json.integer(o, "amount", Json.integer(o, "quantity", 1));
                if (amount <= 0) {
                    continue;
                }
                JsonObject option = option(property, Json.str(o, "id", Json.str(o, "option_id")));
                if (option == null) {
                    throw new Refusal("Opção inválida em " + name + ".");
                }
                if (!"active".equalsIgnoreCase(Json.str(option, "status"))) {
                    throw new Refusal(Json.str(option, "name") + " está indisponível no momento.");
                }
                boolean badAmount = amountType ? amount > Json.integer(option, "max_amount", amount)
                        || amount < Json.integer(option, "min_amount", 0) : amount > 1;
                if (badAmount) {
                    throw new Refusal("Quantidade inválida de " + Json.str(option, "name") + " em " + name + ".");
                }
                count += amountType ? amount : 1;
                double price = Json.num(option, "price", 0);
                unit += price * amount;
                lineOptions.add(Json.obj("id", Json.str(option, "id"), "name", Json.str(option, "name"),
                        "quantity", amount, "amount", amount, "price", price));
            }
            int min = Json.integer(property, "min", 0);
            int max = Json.integer(property, "max", 0);
            if (count < min || (max > 0 && count > max)) {
                throw new Refusal("Escolha de " + Json.str(property, "name") + " inválida em " + name + ".");
            }
            if (lineOptions.size() > 0) {
                lineProperties.add(Json.obj("id", Json.str(property, "id"), "name", Json.str(property, "name"),
                        "options", lineOptions));
            }
        }
        if (!chosen.isEmpty()) {
            throw new Refusal("Opção inválida em " + name + ".");
        }
        return Json.obj(
                "item_id", Long.parseLong(Json.str(item, "id")),
                "name", name,
                "quantity", quantity,
                "price", Json.round(unit),
                "total", Json.round(unit * quantity),
                "observation", Json.str(entry, "observation", Json.str(entry, "notes", "")),
                "properties", lineProperties);
    }

    private static JsonObject option(JsonObject property, String id) {
        for (JsonElement option : Json.array(property, "options")) {
            if (Json.str(option.getAsJsonObject(), "id").equals(id)) {
                return option.getAsJsonObject();
            }
        }
        return null;
    }

    /** The time of a scheduling_order: parsed_date/date with parsed_hour/hour; null when none parses. */
    private ZonedDateTime scheduledTime(JsonObject scheduling) {
        for (String dateKey : new String[]{"parsed_date", "date"}) {
            for (String hourKey : new String[]{"parsed_hour", "hour"}) {
                String date = Json.str(scheduling, dateKey);
                String hour = Json.str(scheduling, hourKey);
                if (date == null || hour == null) {
                    continue;
                }
                for (DateTimeFormatter dateFormat : DATES) {
                    for (DateTimeFormatter timeFormat : TIMES) {
                        try {
                            return LocalDate.parse(date.trim(), dateFormat).atTime(LocalTime.parse(hour.trim(), timeFormat))
                                    .atZone(data.zone);
                        } catch (DateTimeParseException e) {
                            // try the next format
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The order's payment block. Online: a saved card of the user (cards_id) or a new card, saved
     * when save_card is 1. Offline: one of the store's methods, with change for at least the
     * total when the method gives change and no_need_change is not set.
     */
    private JsonObject payment(JsonObject store, JsonObject user, JsonObject payment, double total) {
        if ("online".equals(Json.str(payment, "type"))) {
            if (!Json.bool(store, "online_payment_available")) {
                throw new Refusal("Esta loja não aceita pagamento online.");
            }
            JsonObject card = Json.integer(payment, "new_card", 0) == 1 ? newCard(user, payment) : savedCard(user, payment);
            return Json.obj("type", "online", "card_id", (long) Json.num(card, "id", 0),
                    "name", "Cartão " + Json.str(card, "card_brand") + " final " + Json.str(card, "card_last_numbers"));
        }
        JsonObject method = null;
        Double id = Json.num(payment, "id");
        for (JsonElement element : Json.array(store, "payment_methods")) {
            if (id != null && Json.num(element.getAsJsonObject(), "id", -1) == id) {
                method = element.getAsJsonObject();
            }
        }
        if (method == null || !Json.bool(store, "offline_payment_available")) {
            throw new Refusal("Escolha uma forma de pagamento aceita por esta loja.");
        }
        Double change = null;
        if (Json.bool(method, "accepts_change") && !Json.bool(payment, "no_need_change")) {
            change = Json.num(payment, "required_change");
            if (change == null || change < total) {
                throw new Refusal("Informe o troco para um valor de pelo menos " + Json.money(total) + ".");
            }
        }
        return Json.obj("id", Json.str(method, "id"), "name", Json.str(method, "name"), "slug", Json.str(method, "slug"),
                "type", "offline", "change", change);
    }

    private static JsonObject savedCard(JsonObject user, JsonObject payment) {
        Double id = Json.num(payment, "cards_id");
        for (JsonElement card : Json.array(user, "cards")) {
            if (id != null && Json.num(card.getAsJsonObject(), "id", -1) == id) {
                return card.getAsJsonObject();
            }
        }
        throw new Refusal("Cartão não encontrado. Escolha outro cartão.");
    }

    private JsonObject newCard(JsonObject user, JsonObject payment) {
        JsonObject card = Json.object(payment, "card");
        String number = Json.digits(Json.str(card, "number"));
        String holder = Json.str(payment, "holder_name", "").trim();
        int month = Json.integer(card, "exp_month", 0);
        int year = Json.integer(card, "exp_year", 0);
        year = year < 100 ? year + 2000 : year;
        if (!luhn(number)) {
            throw new Refusal("Número de cartão inválido.");
        }
        if (month < 1 || month > 12 || YearMonth.of(year, month).isBefore(YearMonth.from(data.now()))) {
            throw new Refusal("Cartão vencido ou validade inválida.");
        }
        if (!Json.digits(Json.str(card, "cvc")).matches("\\d{3,4}")) {
            throw new Refusal("Código de segurança inválido.");
        }
        if (holder.isEmpty()) {
            throw new Refusal("Informe o nome impresso no cartão.");
        }
        JsonObject saved = Json.obj(
                "id", data.newId(),
                "card_brand", cardBrand(number),
                "card_last_numbers", number.substring(number.length() - 4),
                "card_expiry_month", month,
                "card_expiry_year", year,
                "card_holder_name", holder.toUpperCase(),
                "is_primary", Json.array(user, "cards").size() == 0 ? 1 : 0,
                "status", "active");
        if (Json.integer(payment, "save_card", 0) == 1) {
            if (!user.has("cards")) {
                user.add("cards", new JsonArray());
            }
            user.getAsJsonArray("cards").add(saved);
        }
        return saved;
    }

    static boolean luhn(String number) {
        if (number.length() < 13 || number.length() > 19) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** The slug of the card network, as PaymentMethodUtil names the icons. */
    static String cardBrand(String number) {
        if (number.matches("^(4011|4312|4389|4514|4576|5041|5066|5067|509|6277|6362|6363|650|6516|6550).*")) {
            return "elo";
        }
        if (number.matches("^(606282|3841).*")) {
            return "hipercard";
        }
        if (number.matches("^3[47].*")) {
            return "amex";
        }
        if (number.matches("^3(0[0-5]|[68]).*")) {
            return "diners";
        }
        if (number.matches("^(5[1-5]|2[2-7]).*")) {
            return "mastercard";
        }
        if (number.startsWith("4")) {
            return "visa";
        }
        return number.startsWith("6") ? "discover" : "visa";
    }
}
