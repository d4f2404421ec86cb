package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * What a route answers: an HTTP status, a content type and a body. JSON goes out as UTF-8, which
 * the app's Volley requests read from the charset in Content-Type.
 */
public class Reply {

    static final String JSON = "application/json; charset=utf-8";

    public final int code;
    public final String contentType;
    public final String body;
    /** The body as bytes when it is not text (an image), else null. */
    final byte[] bytes;

    private Reply(int code, String contentType, String body) {
        this(code, contentType, body, null);
    }

    private Reply(int code, String contentType, String body, byte[] bytes) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
        this.bytes = bytes;
    }

    public static Reply json(JsonElement json) {
        return new Reply(200, JSON, json.toString());
    }

    public static Reply json(String json) {
        return new Reply(200, JSON, json);
    }

    /** The app's result envelope with only its status: {"status":n}. */
    public static Reply result(int status) {
        return json(result(status, null));
    }

    /** {"status":n,"msg":...}; msg is left out when null. Add further fields to the object. */
    public static JsonObject result(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        return o;
    }

    /** The app's success envelope with its payload: {"status":0,"data":data}. */
    public static Reply data(JsonElement data) {
        JsonObject o = result(0, null);
        o.add("data", data);
        return json(o);
    }

    /** A binary body such as a picture: {@code Reply.bytes("image/png", DataFiles.bytes("images/x.png"))}. */
    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType, "", bytes);
    }

    /** An HTTP error status with a plain-text reason. */
    public static Reply status(int code, String text) {
        return new Reply(code, "text/plain; charset=utf-8", text == null ? "" : text);
    }
}
