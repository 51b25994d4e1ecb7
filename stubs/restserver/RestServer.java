// Stand-in for the app's REST server: an HTTP server on 127.0.0.1 that answers the app's calls from the JSON data beside it.
package restserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Point the app at it with the system properties direto.baseUrl = baseUrl() and direto.siteUrl =
 * siteUrl(); the Loggly client's endpoint is logglyUrl(). Each instance starts from the data files
 * and keeps what requests change (users signed up, sessions, orders, saved cards and addresses,
 * push tokens, log batches) in memory until it stops.
 */
public final class RestServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final ServerData data;
    private final Router router = new Router();
    /** Remaining forced failures by path part, in the order they were asked for. */
    private final Map<String, Integer> failures = new LinkedHashMap<>();

    private RestServer(HttpServer server, ExecutorService executor, ServerData data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
        new BrandRoutes(data).register(router);
        new MenuRoutes(data).register(router);
        new AccountRoutes(data).register(router);
        new OrderRoutes(data).register(router);
        new AddressRoutes(data).register(router);
        new PushRoutes(data).register(router);
        new LogglyRoutes(data).register(router);
        new SiteRoutes(data).register(router);
        router.get("/ws/**", RestServer::notFound);
        router.post("/ws/**", RestServer::notFound);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static RestServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "rest-server");
                thread.setDaemon(true);
                return thread;
            });
            RestServer rest = new RestServer(http, executor, ServerData.load());
            http.createContext("/", rest::handle);
            http.setExecutor(executor);
            http.start();
            return rest;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private int port() {
        return server.getAddress().getPort();
    }

    /** The app's base URL, "http://127.0.0.1:port/ws/". */
    public String baseUrl() {
        return siteUrl() + "ws/";
    }

    /** The brand's site, "http://127.0.0.1:port/". */
    public String siteUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Where Loggly bulk batches go: this + "bulk/{token}/tag/{tags}/". */
    public String logglyUrl() {
        return siteUrl() + "loggly/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The orders placed so far, oldest first, as the server stored them (totals, items, status ...). */
    public List<JsonObject> orders() {
        return copies(data.orders);
    }

    /** The push tokens registered so far: brand, store_id, store, token, user_id, time. */
    public List<JsonObject> pushTokens() {
        return copies(data.pushTokens);
    }

    /** The extras of every push-open reported so far. */
    public List<JsonObject> pushOpens() {
        return copies(data.pushOpens);
    }

    /** The Loggly batches received so far: token, tags[], messages[] (one object per line). */
    public List<JsonObject> logBatches() {
        return copies(data.logBatches);
    }

    /** The next times requests whose path contains pathPart answer HTTP 500. */
    public void failNext(String pathPart, int times) {
        synchronized (data) {
            failures.put(pathPart, times);
        }
    }

    /** The clock that opening hours, schedules and dates follow; the system clock at start. */
    public void setClock(Clock clock) {
        synchronized (data) {
            data.clock = clock;
        }
    }

    private List<JsonObject> copies(List<JsonObject> list) {
        synchronized (data) {
            List<JsonObject> copies = new ArrayList<>();
            for (JsonObject object : list) {
                copies.add(object.deepCopy());
            }
            return copies;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            URI uri = exchange.getRequestURI();
            // A path starting with "//" parses as an authority: put it back.
            String path = uri.getScheme() == null && uri.getRawAuthority() != null
                    ? "//" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            Request request = new Request(exchange.getRequestMethod(), path, uri.getRawQuery(),
                    exchange.getRequestHeaders(), readAll(exchange.getRequestBody()), "127.0.0.1:" + port());
            // One request at a time: the data is small and every answer stays consistent.
            synchronized (data) {
                response = forcedFailure(request.path) ? Response.json(500, Json.error("Falha simulada do servidor."))
                        : dispatch(request);
            }
        } catch (RuntimeException e) {
            response = Response.json(500, Json.error("Erro no servidor: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private Response dispatch(Request request) {
        Router.Handler handler = router.find(request);
        return handler != null ? handler.handle(request) : notFound(request);
    }

    private static Response notFound(Request request) {
        return Response.json(404, Json.fail("Rota não encontrada: " + request.method + " " + request.path));
    }

    private boolean forcedFailure(String path) {
        Iterator<Map.Entry<String, Integer>> iterator = failures.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> failure = iterator.next();
            if (path.contains(failure.getKey())) {
                int left = failure.getValue();
                if (left <= 1) {
                    iterator.remove();
                } else {
                    failure.setValue(left - 1);
                }
                return left > 0;
            }
        }
        return false;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    /** Runs the server on its own: port from the first argument, 8080 without. */
    public static void main(String[] args) {
        RestServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("REST stand-in at " + server.baseUrl() + " (site " + server.siteUrl() + ")");
    }
}
