package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the server's data files (market, product and news data): stubs/server/data/NAME.json,
 * found from the working directory upward, or in the folder the system property stubserver.data
 * names. Each file is parsed once. Routes answer copies, filtered, sorted and paged by the
 * request's parameters with the helpers below; they never change what was loaded.
 */
public final class DataFiles {

    public static final String DIR_PROPERTY = "stubserver.data";

    private static final Map<String, JsonElement> cache = new HashMap<>();

    private DataFiles() {
    }

    /** The parsed content of data/NAME.json (a deep copy, free to change). */
    public static synchronized JsonElement load(String name) {
        JsonElement e = cache.get(name);
        if (e == null) {
            Path file = dir().resolve(name + ".json");
            try {
                e = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            } catch (IOException ex) {
                throw new UncheckedIOException("data file " + file, ex);
            }
            cache.put(name, e);
        }
        return e.deepCopy();
    }

    /** Puts a test's own content in place of data/NAME.json for this process; null reads the file again. */
    public static synchronized void replace(String name, JsonElement content) {
        if (content == null) {
            cache.remove(name);
        } else {
            cache.put(name, content);
        }
    }

    /** The bytes of a file under the data folder, such as images/new_stock.png. */
    public static byte[] bytes(String path) {
        try {
            return Files.readAllBytes(dir().resolve(path));
        } catch (IOException ex) {
            throw new UncheckedIOException("data file " + path, ex);
        }
    }

    /** The data file's top-level array as a list of objects. */
    public static List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : load(name).getAsJsonArray()) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static Path dir() {
        String p = System.getProperty(DIR_PROPERTY);
        if (p != null) {
            return Paths.get(p);
        }
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path data = d.resolve("stubs/server/data");
            if (Files.isDirectory(data)) {
                return data;
            }
        }
        throw new IllegalStateException("stubs/server/data not found from " + Paths.get("").toAbsolutePath()
                + "; set -D" + DIR_PROPERTY);
    }

    /** The items whose field equals value (compared as text). */
    public static List<JsonObject> filter(List<JsonObject> items, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * The items sorted by field, numerically when both values are numbers, else as text; items
     * without the field go last. Stable.
     */
    public static List<JsonObject> sort(List<JsonObject> items, String field, boolean descending) {
        Comparator<JsonObject> byField = (a, b) -> compare(a.get(field), b.get(field));
        List<JsonObject> out = new ArrayList<>(items);
        List<JsonObject> missing = new ArrayList<>();
        out.removeIf(o -> {
            if (!o.has(field) || o.get(field).isJsonNull()) {
                missing.add(o);
                return true;
            }
            return false;
        });
        out.sort(descending ? byField.reversed() : byField);
        out.addAll(missing);
        return out;
    }

    private static int compare(JsonElement a, JsonElement b) {
        try {
            return Double.compare(Double.parseDouble(a.getAsString()), Double.parseDouble(b.getAsString()));
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return a.getAsString().compareTo(b.getAsString());
        }
    }

    /** At most count items from offset on (an empty list past the end). */
    public static List<JsonObject> page(List<JsonObject> items, int offset, int count) {
        int from = Math.max(0, Math.min(offset, items.size()));
        int to = Math.max(from, Math.min(items.size(), from + Math.max(0, count)));
        return new ArrayList<>(items.subList(from, to));
    }

    public static JsonArray toArray(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
