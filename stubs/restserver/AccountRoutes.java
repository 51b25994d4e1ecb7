// Stand-in for the app's REST server: e-mail and Facebook login, sign-up, password reset, sessions, saved cards and rewards.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Map;

final class AccountRoutes {

    /** The error codes of the app's SignUpResponse. */
    static final String CPF_ERROR = "document_already_registered";
    static final String EMAIL_ERROR = "email_already_registered";

    private static final DateTimeFormatter BIRTHDAY = DateTimeFormatter.ofPattern("dd/MM/uuuu")
            .withResolverStyle(ResolverStyle.STRICT);

    private final ServerData data;

    AccountRoutes(ServerData data) {
        this.data = data;
    }

    void register(Router router) {
        router.post("/ws/{brand}/{store}/login", this::login);
        router.post("/ws/{brand}/{store}/reset-password", this::resetPassword);
        router.post("/ws/{brand}/{store}/sign-up", this::signUp);
        router.post("/ws/{brand}/{store}/facebook-login", this::facebookLogin);
        router.post("/ws/{brand}/{store}/login-second-step", this::loginSecondStep);
        router.get("/ws/{brand}/{store}/user", this::retrieveUser);
        router.post("/ws/{brand}/{store}/logout", this::logout);
        router.get("/ws/{brand}/{store}/cards", this::creditCards);
        router.get("/ws/{brand}/{store}/users/{userId}/loyalty", this::userLoyalty);
    }

    /** A logged-in answer: the user and its session token, under both names the app reads. */
    private static JsonObject loggedIn(JsonObject user, String token) {
        return Json.success(Json.obj(
                "status", "success",
                "user", Views.user(user),
                "token", Json.obj("value", token),
                "auth", Json.obj("token", token)));
    }

    private Response unknownStore(Request request) {
        return Response.json(Json.fail(data.unknownStoreMessage(request.param("brand"))));
    }

    private Response login(Request request) {
        if (data.store(request.param("brand"), request.param("store")) == null) {
            return unknownStore(request);
        }
        Map<String, String> form = request.form();
        JsonObject user = data.userByEmail(form.get("email"));
        String password = Json.str(user, "password");
        if (user == null || password == null || !password.equals(form.get("password"))) {
            return Response.json(Json.fail("E-mail ou senha incorretos."));
        }
        return Response.json(loggedIn(user, data.login(user)));
    }

    private Response resetPassword(Request request) {
        if (data.store(request.param("brand"), request.param("store")) == null) {
            return unknownStore(request);
        }
        String email = request.form().get("email");
        JsonObject user = data.userByEmail(email);
        if (user == null) {
            return Response.json(Json.fail("Não encontramos uma conta com este e-mail."));
        }
        data.passwordResets.add(Json.obj("user_id", Json.str(user, "id"), "email", Json.str(user, "email"),
                "time", Json.date(data.now())));
        return Response.json(Json.obj("status", "success",
                "message", "Enviamos para " + Json.str(user, "email") + " um link para criar uma nova senha."));
    }

    private Response signUp(Request request) {
        if (data.store(request.param("brand"), request.param("store")) == null) {
            return unknownStore(request);
        }
        Map<String, String> form = request.form();
        String name = form.getOrDefault("name", "").trim();
        String email = form.getOrDefault("email", "").trim();
        String document = form.getOrDefault("document", "");
        String password = form.getOrDefault("password", "");
        if (name.isEmpty()) {
            return Response.json(refused("invalid_name", "Informe seu nome."));
        }
        JsonObject invalid = checkContact(email, form.get("phone"), document, form.get("birthday"));
        if (invalid != null) {
            return Response.json(invalid);
        }
        if (password.length() < 6) {
            return Response.json(refused("invalid_password", "A senha deve ter pelo menos 6 caracteres."));
        }
        JsonObject taken = checkTaken(email, document);
        if (taken != null) {
            return Response.json(taken);
        }
        JsonObject user = newUser(name, email, form.get("phone"), document, form.get("birthday"));
        user.addProperty("password", password);
        return Response.json(loggedIn(user, data.login(user)));
    }

    /**
     * A known Facebook token logs its user in. A token whose profile has no account yet answers
     * data.status "fail" with the profile, to be completed by loginSecondStep.
     */
    private Response facebookLogin(Request request) {
        if (data.store(request.param("brand"), request.param("store")) == null) {
            return unknownStore(request);
        }
        String accessToken = request.form().getOrDefault("access_token", "");
        JsonObject profile = null;
        for (JsonObject candidate : data.facebookProfiles) {
            if (accessToken.equals(Json.str(candidate, "access_token"))) {
                profile = candidate;
            }
        }
        JsonObject user = null;
        for (JsonObject candidate : data.users) {
            if (!accessToken.isEmpty() && accessToken.equals(Json.str(candidate, "facebook_token"))) {
                user = candidate;
            }
        }
        if (user == null && profile != null) {
            user = data.userByEmail(Json.str(profile, "email"));
            if (user != null) {
                user.addProperty("facebook_token", accessToken);
            }
        }
        if (user != null) {
            return Response.json(loggedIn(user, data.login(user)));
        }
        if (profile == null) {
            return Response.json(Json.fail("Não foi possível entrar com o Facebook."));
        }
        String pendingId = "fb-" + data.newId();
        data.pendingFacebookUsers.put(pendingId, Json.obj("name", Json.str(profile, "name"),
                "email", Json.str(profile, "email"), "facebook_token", accessToken));
        return Response.json(Json.success(Json.obj(
                "status", "fail",
                "user", Json.obj("id", pendingId, "name", Json.str(profile, "name"),
                        "email", Json.str(profile, "email")))));
    }

    /** Completes the account of a Facebook user with the data the sign-up needs, then logs it in. */
    private Response loginSecondStep(Request request) {
        if (data.store(request.param("brand"), request.param("store")) == null) {
            return unknownStore(request);
        }
        Map<String, String> form = request.form();
        JsonObject pending = data.pendingFacebookUsers.get(form.get("user_id"));
        if (pending == null) {
            return Response.json(Json.fail("Cadastro não encontrado. Entre com o Facebook novamente."));
        }
        String email = form.getOrDefault("email", "").trim();
        String document = form.getOrDefault("document", "");
        JsonObject invalid = checkContact(email, form.get("phone"), document, form.get("birthday"));
        if (invalid != null) {
            return Response.json(invalid);
        }
        JsonObject taken = checkTaken(email, document);
        if (taken != null) {
            return Response.json(taken);
        }
        JsonObject user = newUser(Json.str(pending, "name"), email, form.get("phone"), document, form.get("birthday"));
        user.addProperty("facebook_token", Json.str(pending, "facebook_token"));
        data.pendingFacebookUsers.remove(form.get("user_id"));
        return Response.json(loggedIn(user, data.login(user)));
    }

    private Response retrieveUser(Request request) {
        if (data.store(request.param("brand"), request.param("store")) == null) {
            return unknownStore(request);
        }
        String token = request.userToken(request.query("token"));
        JsonObject user = data.userByToken(token);
        if (user == null) {
            return Response.json(Json.fail("Sua sessão expirou. Entre novamente."));
        }
        return Response.json(loggedIn(user, token));
    }

    private Response logout(Request request) {
        if (data.store(request.param("brand"), request.param("store")) == null) {
            return unknownStore(request);
        }
        String token = request.userToken(request.form().get("token"));
        if (token == null || data.tokens.remove(token) == null) {
            return Response.json(Json.fail("Sessão não encontrada."));
        }
        return Response.json(Json.obj("status", "success", "message", "Até logo!"));
    }

    /** The saved cards of the user of the X-User-Token header. */
    private Response creditCards(Request request) {
        if (data.store(request.param("brand"), request.param("store")) == null) {
            return unknownStore(request);
        }
        JsonObject user = data.userByToken(request.userToken(request.query("token")));
        if (user == null) {
            return Response.json(Json.fail("Entre na sua conta para pagar com cartão."));
        }
        JsonArray cards = new JsonArray();
        for (JsonElement card : Json.array(user, "cards")) {
            cards.add(Views.card(card.getAsJsonObject(), request));
        }
        return Response.json(Json.success(Json.obj("cards", cards)));
    }

    private Response userLoyalty(Request request) {
        JsonObject store = data.store(request.param("brand"), request.param("store"));
        if (store == null) {
            return unknownStore(request);
        }
        JsonObject user = data.userById(request.param("userId"));
        if (user == null) {
            return Response.json(Json.fail("Usuário não encontrado."));
        }
        return Response.json(Json.success(Loyalty.reward(store, user)));
    }

    private static JsonObject refused(String error, String message) {
        return Json.obj("status", "fail", "error", error, "message", message);
    }

    /** A refusal for the first invalid field; null when all are valid. */
    private JsonObject checkContact(String email, String phone, String document, String birthday) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refused("invalid_email", "E-mail inválido.");
        }
        if (Json.digits(phone).length() < 10) {
            return refused("invalid_phone", "Telefone inválido.");
        }
        if (!isCpf(document)) {
            return refused("invalid_document", "CPF inválido.");
        }
        try {
            if (birthday == null || LocalDate.parse(birthday.trim(), BIRTHDAY).isAfter(data.now().toLocalDate())) {
                return refused("invalid_birthday", "Data de nascimento inválida.");
            }
        } catch (DateTimeParseException e) {
            return refused("invalid_birthday", "Data de nascimento inválida.");
        }
        return null;
    }

    /** A refusal when another account has the e-mail or CPF; null when both are free. */
    private JsonObject checkTaken(String email, String document) {
        if (data.userByEmail(email) != null) {
            return refused(EMAIL_ERROR, "Já existe uma conta com este e-mail.");
        }
        if (data.userByDocument(document) != null) {
            return refused(CPF_ERROR, "Já existe uma conta com este CPF.");
        }
        return null;
    }

    private JsonObject newUser(String name, String email, String phone, String document, String birthday) {
        JsonObject user = Json.obj(
                "id", String.valueOf(data.newId()),
                "name", name,
                "email", email,
                "phone", phone,
                "document", document,
                "birthday", birthday == null ? null : birthday.trim(),
                "loyalty_orders", new JsonObject(),
                "addresses", new JsonArray(),
                "cards", new JsonArray());
        data.users.add(user);
        return user;
    }

    /** A CPF whose two check digits are right. */
    static boolean isCpf(String document) {
        String digits = Json.digits(document);
        if (digits.length() != 11 || digits.chars().distinct().count() == 1) {
            return false;
        }
        for (int length = 9; length <= 10; length++) {
            int sum = 0;
            for (int i = 0; i < length; i++) {
                sum += (digits.charAt(i) - '0') * (length + 1 - i);
            }
            if ((sum * 10) % 11 % 10 != digits.charAt(length) - '0') {
                return false;
            }
        }
        return true;
    }
}
