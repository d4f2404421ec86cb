/*
 * The constructor drops any fragment and splits the path from the query. It decodes the query,
 * then a non-empty form-encoded body, into params, so a name repeated anywhere keeps its last
 * value and a pair without = gets an empty value. The accessors only read params and headers;
 * intParam, for example, gives def for "12a" but 12 for " 12 ".
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed request: method, path, the query and form parameters in one map (form values win),
 * headers and the raw body.
 */
public class Call {

    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, List<String>> headers;
    public final byte[] body;

    Call(String method, URI uri, Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        // Taken from the request target as sent: java.net.URI would read "//v2/x" as host "v2".
        String target = uri.toString();
        int hash = target.indexOf('#');
        if (hash >= 0) {
            target = target.substring(0, hash);
        }
        int q = target.indexOf('?');
        this.path = q < 0 ? target : target.substring(0, q);
        this.headers = headers;
        this.body = body;
        parseForm(q < 0 ? null : target.substring(q + 1));
        String type = header("Content-Type");
        if (body.length > 0 && type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The parameter's value, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter's value, or def when absent or empty. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** The parameter as an int, or def when absent, empty or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The parameter parsed as JSON, or null when absent or not JSON. */
    public JsonElement jsonParam(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(v);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** First value of a header (names are case-insensitive), or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params.keySet();
    }
}
