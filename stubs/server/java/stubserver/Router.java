package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps request paths to handlers. Paths are matched exactly after repeated slashes are collapsed
 * (the app writes some URLs as https://host//v2/...); the query string is not part of the path.
 * Many of the app's paths serve several jobs told apart by their "action" parameter
 * (stock_list.json.php?action=rank, ...): a handler can be registered for one action of a path,
 * so each area registers only the actions it serves. A request goes to the handler of its path
 * and action if there is one, else to the handler of its path.
 */
public class Router {

    /** A route: gets the parsed request, returns the reply (JSON or an HTTP status). */
    public interface Handler {
        Reply handle(Call call);
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();

    /**
     * Registers a handler for every request to a path such as "/v2/login.json.php" (unless an
     * action of it has its own). A path (or path and action) can be registered once.
     */
    public void add(String path, Handler handler) {
        put(normalize(path), handler);
    }

    /** Registers a handler for the requests to a path whose "action" parameter is action. */
    public void add(String path, String action, Handler handler) {
        put(normalize(path) + "?action=" + action, handler);
    }

    private void put(String key, Handler handler) {
        if (routes.containsKey(key)) {
            throw new IllegalStateException("route registered twice: " + key);
        }
        routes.put(key, handler);
    }

    /** The registered keys: paths, and path?action=... for action routes. */
    public Set<String> paths() {
        return routes.keySet();
    }

    Reply dispatch(Call call) {
        String path = normalize(call.path);
        Handler h = null;
        String action = call.param("action");
        if (action != null) {
            h = routes.get(path + "?action=" + action);
        }
        if (h == null) {
            h = routes.get(path);
        }
        if (h == null) {
            return Reply.status(404, "no route for " + path + (action != null ? "?action=" + action : ""));
        }
        return h.handle(call);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.isEmpty() ? "/" : p;
    }
}
