// Stand-in for the app's REST server: matches a request's method and path to a route handler.
package restserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Patterns are paths whose segments are literal, "{name}" (one segment, captured) or a final "**"
 * (any rest). When several patterns match, the one with the most literal segments wins, so
 * "/ws/{brand}/nearest-store" beats "/ws/{brand}/{store}" whatever the order of registration.
 */
final class Router {

    interface Handler {
        Response handle(Request request);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, handler));
    }

    void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, handler));
    }

    /** The handler for the request, with its {name} segments set on it; null when no route matches. */
    Handler find(Request request) {
        String[] path = split(request.path);
        Route best = null;
        Map<String, String> bestParams = null;
        int bestScore = -1;
        for (Route route : routes) {
            if (!route.method.equals(request.method)) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            int score = match(route.segments, path, params);
            if (score > bestScore) {
                best = route;
                bestParams = params;
                bestScore = score;
            }
        }
        if (best == null) {
            return null;
        }
        request.setParams(Collections.unmodifiableMap(bestParams));
        return best.handler;
    }

    /** The number of literal segments matched, plus one when there is no "**"; -1 for no match. */
    private static int match(String[] pattern, String[] path, Map<String, String> params) {
        int literals = 0;
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].equals("**")) {
                return literals * 2;
            }
            if (i >= path.length) {
                return -1;
            }
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), Request.decode(path[i]));
            } else if (pattern[i].equals(path[i])) {
                literals++;
            } else {
                return -1;
            }
        }
        return pattern.length == path.length ? literals * 2 + 1 : -1;
    }

    /** "/ws/a//b" gives ["ws", "a", "", "b"]: empty segments are kept, so an empty name stays a segment. */
    private static String[] split(String path) {
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/", -1);
    }
}
