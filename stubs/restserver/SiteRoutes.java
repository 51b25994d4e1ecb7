// Stand-in for the app's REST server: the web pages the app opens (store, loyalty, account data) and placeholder images.
package restserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages are found by their last path segments, whatever comes before them: ".../{store}" is the
 * store page, ".../{store}/loyalty?token=..." the user's loyalty progress and
 * ".../{store}/account?token=..." a form to change the user's name and phone. The token may also
 * come in the X-User-Token header.
 */
final class SiteRoutes {

    private final ServerData data;

    SiteRoutes(ServerData data) {
        this.data = data;
    }

    void register(Router router) {
        router.get("/images/**", this::image);
        router.get("/**", this::sitePage);
        router.post("/**", this::sitePage);
    }

    /** Covers are wide; everything else is square. */
    private Response image(Request request) {
        boolean cover = request.path.contains("cover");
        return Response.png(Png.placeholder(request.path, cover ? 320 : 96, cover ? 160 : 96));
    }

    private Response sitePage(Request request) {
        List<String> segments = new ArrayList<>();
        for (String segment : request.path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(Request.decode(segment));
            }
        }
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        String kind = last.equals("loyalty") || last.equals("account") ? last : "store";
        String storeName = kind.equals("store") ? last : segments.size() >= 2 ? segments.get(segments.size() - 2) : "";
        JsonObject store = null;
        for (JsonObject candidate : data.stores) {
            if (Json.str(candidate, "encoded_name").equals(storeName)) {
                store = candidate;
            }
        }
        if (store == null) {
            if (kind.equals("store") && (last.isEmpty() || data.isBrand(last))) {
                return brandPage();
            }
            return Response.html(404, page(null, "Página não encontrada", "<p>Não encontramos esta página.</p>"));
        }
        JsonObject user = data.userByToken(request.userToken(request.query("token")));
        switch (kind) {
            case "loyalty":
                return loyaltyPage(store, user);
            case "account":
                return accountPage(store, user, request);
            default:
                return storePage(store);
        }
    }

    private Response brandPage() {
        StringBuilder list = new StringBuilder("<ul>");
        for (JsonObject store : data.stores) {
            list.append("<li><a href=\"/").append(escape(Json.str(store, "encoded_name"))).append("\">")
                    .append(escape(Json.str(store, "name"))).append("</a></li>");
        }
        return Response.html(200, page(null, Json.str(data.brand, "name"), list.append("</ul>").toString()));
    }

    private Response storePage(JsonObject store) {
        JsonObject address = Json.object(store, "address");
        String open = Hours.isOpen(store, data.now()) ? "Aberto agora" : "Fechado agora";
        return Response.html(200, page(store, Json.str(store, "name"),
                "<p>" + escape(Json.str(store, "description")) + "</p>"
                        + "<p>" + escape(Json.str(address, "street") + ", " + Json.str(address, "number") + " - "
                        + Json.str(address, "neighborhood") + ", " + Json.str(address, "city")) + "</p>"
                        + "<p>" + escape(Views.phone(Json.str(store, "contact_telephone", ""))) + " · " + open + "</p>"));
    }

    private Response loyaltyPage(JsonObject store, JsonObject user) {
        JsonObject program = Json.object(store, "loyalty_program");
        String title = Json.str(program, "name", "Fidelidade");
        if (program == null || "none".equalsIgnoreCase(Json.str(program, "type"))) {
            return Response.html(200, page(store, title, "<p>Esta loja ainda não tem programa de fidelidade.</p>"));
        }
        if (user == null) {
            return Response.html(200, page(store, title, "<p>" + escape(Json.str(program, "description"))
                    + "</p><p>Entre na sua conta no app para acompanhar seus pedidos.</p>"));
        }
        JsonObject reward = Loyalty.reward(store, user);
        return Response.html(200, page(store, title,
                "<p>" + escape(Json.str(program, "description")) + "</p>"
                        + "<p id=\"progress\">" + escape(Json.str(user, "name")) + ", você tem "
                        + Json.integer(reward, "orders", 0) + " de " + Json.integer(reward, "required_orders", 0)
                        + " pedidos.</p><p>" + escape(Json.str(reward, "description")) + "</p>"));
    }

    private Response accountPage(JsonObject store, JsonObject user, Request request) {
        if (user == null) {
            return Response.html(200, page(store, "Meus dados", "<p>Entre na sua conta no app para mudar seus dados.</p>"));
        }
        String notice = "";
        if (request.method.equals("POST")) {
            Map<String, String> form = request.form();
            String name = form.getOrDefault("name", "").trim();
            String phone = form.getOrDefault("phone", "").trim();
            if (name.isEmpty() || Json.digits(phone).length() < 10) {
                notice = "<p class=\"error\">Informe o nome e um telefone com DDD.</p>";
            } else {
                user.addProperty("name", name);
                user.addProperty("phone", phone);
                notice = "<p class=\"ok\">Dados atualizados.</p>";
            }
        }
        String token = request.userToken(request.query("token"));
        return Response.html(200, page(store, "Meus dados", notice
                + "<form method=\"post\" action=\"?token=" + escape(token) + "\">"
                + "<label>Nome <input name=\"name\" value=\"" + escape(Json.str(user, "name")) + "\"></label>"
                + "<label>Telefone <input name=\"phone\" value=\"" + escape(Json.str(user, "phone")) + "\"></label>"
                + "<p>E-mail: " + escape(Json.str(user, "email")) + "</p>"
                + "<p>CPF: " + escape(Json.str(user, "document")) + "</p>"
                + "<button type=\"submit\">Salvar</button></form>"
                + "<p>" + escape(Json.str(store, "name")) + "</p>"));
    }

    /** A page in the store's primary colour; store may be null. */
    private static String page(JsonObject store, String title, String body) {
        String color = Json.str(Json.object(store, "settings"), "primary_color", "#C62828");
        return "<!DOCTYPE html><html lang=\"pt-BR\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:0}"
                + "h1{background:" + color + ";color:#fff;margin:0;padding:16px}"
                + "main{padding:16px}label{display:block;margin:8px 0}.error{color:#b00}.ok{color:#070}</style>"
                + "</head><body><h1>" + escape(title) + "</h1><main>" + body + "</main></body></html>";
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
