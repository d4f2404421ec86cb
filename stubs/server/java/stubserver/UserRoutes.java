package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user service (u.*.example/v2/...): accounts, anonymous and by password, login tokens, push
 * registration, and the settings the app syncs: profile, preferences, stared items (bank products
 * and stocks), the new-stock calendar strategy and stock reminders. Requests are the POST forms
 * of data/UserNetService, data/UserSettingsManager and ui/LoginActivity; the signature parameters
 * that CommonUtils.signParams adds are not checked. Replies carry the fields their beans read:
 * status (BaseResult), plus msg, token, last_login_time, login_time (LoginRawResult), data
 * (UserStareDataRawResult) and details (BankStareItemRawResultReturn, StockStareReturnRaw).
 *
 * <p>Account jobs of the user screens: verification codes (ui/PhoneRegisterActivity, also for
 * ui/FindPasswordActivity), registration with a code, password reset by code and change by old
 * password (password.json.php, event 2001 / 2002), logout, feedback (ui/FeedbackActivity) and the
 * update file with its package (widget/AutoUpdater). The codes sent are kept under
 * {@link #VCODES} in the store (account|event -> code), the feedback received under
 * {@link #FEEDBACK}, and the release that the update file announces under {@link #RELEASE}.
 *
 * <p>Paths served: /v2/register.json.php, /v2/login.json.php, /v2/register_push.json.php,
 * /v2/get_settings.json.php, /v2/update_settings.json.php, /v2/stare_item2.json.php,
 * /v2/new_stock_strategy.json.php, /v2/stock_notify.json.php, /v2/send_vcode.json.php,
 * /v2/password.json.php, /v2/logout.json.php, /v2/upload_avatar.json.php, /v2/avatar.png,
 * /feedback.json.php, /update.json, /update/update.json, /update/cwealth.apk.
 */
public final class UserRoutes {

    static final int OK = 0;
    /** Unknown token: the app drops its token and logs in again. */
    static final int TOKEN_LOST = 2000;
    /** No such user: the app registers its anonymous user again. */
    static final int NO_USER = 2001;
    static final int WRONG_PASSWORD = 2002;
    static final int NAME_TAKEN = 2003;
    static final int BAD_PARAMS = 2004;
    static final int WRONG_VCODE = 2005;

    /** Verification code events: registration, password reset. */
    static final String EVENT_REGISTER = "1000";
    static final String EVENT_RESET_PASSWORD = "2001";
    static final String EVENT_CHANGE_PASSWORD = "2002";

    /** Store key of the verification codes sent: Map of "account|event" to the code. */
    public static final String VCODES = "user_vcodes";
    /** Store key of the feedback received: List of Maps (app_id, content, time). */
    public static final String FEEDBACK = "feedback";
    /** Store key of the newest release the update file announces ({@link Release}). */
    public static final String RELEASE = "user_release";

    static final String BANK = "1";
    static final String STOCK = "2";

    private final Store store;
    private final java.util.Random random = new java.util.Random();

    private UserRoutes(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        UserRoutes r = new UserRoutes(store);
        router.add("/v2/register.json.php", r::register);
        router.add("/v2/login.json.php", r::login);
        router.add("/v2/register_push.json.php", r::registerPush);
        router.add("/v2/get_settings.json.php", r::getSettings);
        router.add("/v2/update_settings.json.php", r::updateSettings);
        router.add("/v2/stare_item2.json.php", r::stareItem);
        router.add("/v2/new_stock_strategy.json.php", r::newStockStrategy);
        router.add("/v2/stock_notify.json.php", r::stockNotify);
        router.add("/v2/send_vcode.json.php", r::sendVcode);
        router.add("/v2/password.json.php", r::password);
        router.add("/v2/logout.json.php", r::logout);
        router.add("/v2/upload_avatar.json.php", r::uploadAvatar);
        router.add("/v2/avatar.png", r::avatar);
        router.add("/feedback.json.php", r::feedback);
        router.add("/update.json", r::updateFile);
        router.add("/update/update.json", r::updateFile);
        router.add("/update/cwealth.apk", r::updatePackage);
    }

    /**
     * username, password (not for anonymous users), is_anonymous=1 for an anonymous user. A user
     * with a password registers with vcode, the code sent to the account for event 1000.
     */
    Reply register(Call call) {
        String name = call.param("username", "");
        boolean anonymous = "1".equals(call.param("is_anonymous"));
        String password = call.param("password", "");
        if (name.isEmpty()) {
            return error(BAD_PARAMS, "用户名不能为空");
        }
        if (!anonymous && password.isEmpty()) {
            return error(BAD_PARAMS, "密码不能为空");
        }
        if (!anonymous && store.user(name) != null) {
            return error(NAME_TAKEN, "该用户名已被注册");
        }
        if (!anonymous && !takeVcode(name, EVENT_REGISTER, call.param("vcode"))) {
            return error(WRONG_VCODE, "验证码错误");
        }
        User u = store.addUser(name, anonymous ? null : password, anonymous);
        if (u == null) {
            return error(NAME_TAKEN, "该用户名已被注册");
        }
        return Reply.result(OK);
    }

    /**
     * username, is_anonymous, password (not for anonymous users), device_id. Issues a new token;
     * last_login_time is the previous login's time, absent on a user's first login.
     */
    Reply login(Call call) {
        User u = store.user(call.param("username", ""));
        if (u == null) {
            return error(NO_USER, "用户不存在");
        }
        boolean anonymous = "1".equals(call.param("is_anonymous"));
        if (anonymous ? !u.anonymous : (u.password == null || !u.password.equals(call.param("password")))) {
            return error(WRONG_PASSWORD, "用户名或密码错误");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject o = Reply.result(OK, null);
        o.addProperty("token", store.issueToken(u));
        if (u.lastLoginTime != null) {
            o.addProperty("last_login_time", u.lastLoginTime);
        }
        o.addProperty("login_time", now);
        u.lastLoginTime = now;
        u.deviceId = call.param("device_id");
        return Reply.json(o);
    }

    /** token, push_id, push_type: binds the device's push id to the token's user. */
    Reply registerPush(Call call) {
        User u = store.userByToken(call.param("token"));
        if (u == null) {
            return Reply.result(TOKEN_LOST);
        }
        String pushId = call.param("push_id", "");
        if (pushId.isEmpty()) {
            return error(BAD_PARAMS, "push_id");
        }
        u.pushId = pushId;
        u.pushType = call.param("push_type");
        return Reply.result(OK);
    }

    /**
     * token, types: a JSON array naming the settings wanted (all when absent): user_id,
     * display_name, avatar, preferences, stare_items (bank products), stare_items_type_2
     * (stocks, newest first), new_stock_strategy, stock_notify.
     */
    Reply getSettings(Call call) {
        User u = store.userByToken(call.param("token"));
        if (u == null) {
            return Reply.result(TOKEN_LOST);
        }
        Set<String> types = null;
        JsonElement t = call.jsonParam("types");
        if (t != null && t.isJsonArray()) {
            types = new HashSet<>();
            for (JsonElement e : t.getAsJsonArray()) {
                types.add(e.getAsString().trim());
            }
        }
        JsonObject data = new JsonObject();
        if (wanted(types, "user_id")) {
            data.addProperty("user_id", u.id);
        }
        if (wanted(types, "display_name") && u.displayName != null) {
            data.addProperty("display_name", u.displayName);
        }
        if (wanted(types, "avatar") && u.avatar != null) {
            data.addProperty("avatar", u.avatar);
        }
        if (wanted(types, "preferences") && u.preferences != null) {
            data.add("preferences", u.preferences.deepCopy());
        }
        if (wanted(types, "stare_items")) {
            data.add("stare_items", copy(u.stareItems(BANK)));
        }
        if (wanted(types, "stare_items_type_2")) {
            data.add("stare_items_type_2", copy(newestFirst(u.stareItems(STOCK))));
        }
        if (wanted(types, "new_stock_strategy") && u.newStockStrategy != null) {
            data.add("new_stock_strategy", u.newStockStrategy.deepCopy());
        }
        if (wanted(types, "stock_notify")) {
            data.add("stock_notify", copy(new ArrayList<>(u.stockNotify.values())));
        }
        return Reply.data(data);
    }

    private static boolean wanted(Set<String> types, String type) {
        return types == null || types.contains(type);
    }

    /**
     * token, data: a JSON object with any of avatar, display_name, preferences (its keys replace
     * the stored ones) and the full lists stare_items / stare_items_type_2, which replace the
     * stored items of the types they hold (an item goes by its item_type; stare_items_type_N
     * holds type N).
     */
    Reply updateSettings(Call call) {
        User u = store.userByToken(call.param("token"));
        if (u == null) {
            return Reply.result(TOKEN_LOST);
        }
        JsonElement d = call.jsonParam("data");
        if (d == null || !d.isJsonObject()) {
            return error(BAD_PARAMS, "data");
        }
        JsonObject data = d.getAsJsonObject();
        if (data.has("avatar")) {
            u.avatar = data.get("avatar").getAsString();
        }
        if (data.has("display_name")) {
            u.displayName = data.get("display_name").getAsString();
        }
        if (data.has("preferences") && data.get("preferences").isJsonObject()) {
            if (u.preferences == null) {
                u.preferences = new JsonObject();
            }
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("preferences").entrySet()) {
                u.preferences.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (!e.getKey().startsWith("stare_items") || !e.getValue().isJsonArray()) {
                continue;
            }
            String listType = e.getKey().startsWith("stare_items_type_")
                    ? e.getKey().substring("stare_items_type_".length()) : BANK;
            Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
            byType.put(listType, new ArrayList<>());
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                if (item.isJsonObject()) {
                    JsonObject o = item.getAsJsonObject().deepCopy();
                    byType.computeIfAbsent(typeOf(o, listType), k -> new ArrayList<>()).add(o);
                }
            }
            if (byType.get(listType).isEmpty() && byType.size() > 1) {
                byType.remove(listType);
            }
            for (Map.Entry<String, List<JsonObject>> t : byType.entrySet()) {
                u.stareItems(t.getKey()).clear();
                u.stareItems(t.getKey()).addAll(t.getValue());
            }
        }
        return Reply.result(OK);
    }

    /**
     * token, op (add, update, delete), data: a JSON array of items. Bank products (item_type 1)
     * are keyed by id, stocks (item_type 2) by item_id. add stores an item (a stock without an
     * order of its own goes first), update replaces one in place or stores it, delete removes it.
     * details tell, item by item, whether it was applied.
     */
    Reply stareItem(Call call) {
        User u = store.userByToken(call.param("token"));
        if (u == null) {
            return Reply.result(TOKEN_LOST);
        }
        String op = call.param("op", "");
        JsonElement d = call.jsonParam("data");
        if (!(op.equals("add") || op.equals("update") || op.equals("delete")) || d == null || !d.isJsonArray()) {
            return error(BAD_PARAMS, "op/data");
        }
        JsonArray details = new JsonArray();
        for (JsonElement e : d.getAsJsonArray()) {
            JsonObject item = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
            JsonObject detail = new JsonObject();
            if (item.has("id")) {
                detail.add("id", item.get("id"));
            }
            if (item.has("item_id")) {
                detail.add("item_id", item.get("item_id"));
            }
            String type = typeOf(item, null);
            String key = type == null ? null : key(item, type);
            if (key == null) {
                detail.addProperty("success", false);
                details.add(detail);
                continue;
            }
            List<JsonObject> list = u.stareItems(type);
            int at = indexOf(list, type, key);
            if (op.equals("delete")) {
                if (at >= 0) {
                    list.remove(at);
                }
            } else if (op.equals("update") && at >= 0) {
                list.set(at, item);
            } else {
                if (at >= 0) {
                    list.remove(at);
                }
                if (type.equals(STOCK) && intOf(item, "item_order") <= 0) {
                    item.addProperty("item_order", maxOrder(list) + 1);
                }
                list.add(item);
            }
            detail.addProperty("success", true);
            details.add(detail);
        }
        JsonObject o = Reply.result(OK, null);
        o.add("details", details);
        return Reply.json(o);
    }

    /**
     * token, op=set, data: the strategy objects joined by commas without the list's brackets.
     * The app keeps one strategy: the first is stored, none clears it.
     */
    Reply newStockStrategy(Call call) {
        User u = store.userByToken(call.param("token"));
        if (u == null) {
            return Reply.result(TOKEN_LOST);
        }
        if (!"set".equals(call.param("op"))) {
            return error(BAD_PARAMS, "op");
        }
        String data = call.param("data", "").trim();
        JsonArray list;
        try {
            list = data.isEmpty() ? new JsonArray() : JsonParser.parseString("[" + data + "]").getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            return error(BAD_PARAMS, "data");
        }
        u.newStockStrategy = list.size() > 0 && list.get(0).isJsonObject() ? list.get(0).getAsJsonObject() : null;
        return Reply.result(OK);
    }

    /** token, uniq_key, high_price, low_price, updown_percent, new_notice: one stock's reminder. */
    Reply stockNotify(Call call) {
        User u = store.userByToken(call.param("token"));
        if (u == null) {
            return Reply.result(TOKEN_LOST);
        }
        String key = call.param("uniq_key", "");
        JsonObject n = new JsonObject();
        n.addProperty("uniq_key", key);
        try {
            n.addProperty("high_price", Double.parseDouble(call.param("high_price", "0")));
            n.addProperty("low_price", Double.parseDouble(call.param("low_price", "0")));
            n.addProperty("updown_percent", Double.parseDouble(call.param("updown_percent", "0")));
            n.addProperty("new_notice", Integer.parseInt(call.param("new_notice", "0")));
        } catch (NumberFormatException e) {
            return error(BAD_PARAMS, e.getMessage());
        }
        if (key.isEmpty()) {
            return error(BAD_PARAMS, "uniq_key");
        }
        u.stockNotify.put(key, n);
        return Reply.result(OK);
    }

    /**
     * account, account_type (2 phone, 1 e-mail), event (1000 registration, 2001 password reset):
     * makes a six-digit code for the account and event, which the phone or mail would carry. A
     * registration code is refused for a taken account, a reset code for an unknown one.
     */
    Reply sendVcode(Call call) {
        String account = call.param("account", "");
        String event = call.param("event", "");
        if (account.isEmpty() || !(event.equals(EVENT_REGISTER) || event.equals(EVENT_RESET_PASSWORD))) {
            return error(BAD_PARAMS, "account/event");
        }
        if (event.equals(EVENT_REGISTER) && store.user(account) != null) {
            return error(NAME_TAKEN, "该帐号已被注册");
        }
        if (event.equals(EVENT_RESET_PASSWORD) && (store.user(account) == null || store.user(account).anonymous)) {
            return error(NO_USER, "用户不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        vcodes().put(account + "|" + event, code);
        return Reply.result(OK);
    }

    /**
     * event 2001: username, password, vcode (sent for event 2001) sets a forgotten password.
     * event 2002: token, old_password, password changes the token's user's password.
     */
    Reply password(Call call) {
        String event = call.param("event", "");
        String password = call.param("password", "");
        if (event.equals(EVENT_RESET_PASSWORD)) {
            String name = call.param("username", "");
            User u = store.user(name);
            if (u == null || u.anonymous) {
                return error(NO_USER, "用户不存在");
            }
            if (password.isEmpty()) {
                return error(BAD_PARAMS, "密码不能为空");
            }
            if (!takeVcode(name, EVENT_RESET_PASSWORD, call.param("vcode"))) {
                return error(WRONG_VCODE, "验证码错误");
            }
            u.password = password;
            return Reply.result(OK);
        }
        if (event.equals(EVENT_CHANGE_PASSWORD)) {
            User u = store.userByToken(call.param("token"));
            if (u == null) {
                return Reply.result(TOKEN_LOST);
            }
            if (u.password == null || !u.password.equals(call.param("old_password"))) {
                return error(WRONG_PASSWORD, "原密码错误");
            }
            if (password.isEmpty()) {
                return error(BAD_PARAMS, "密码不能为空");
            }
            u.password = password;
            return Reply.result(OK);
        }
        return error(BAD_PARAMS, "event");
    }

    /** token: the token is no longer valid. */
    Reply logout(Call call) {
        if (store.userByToken(call.param("token")) == null) {
            return Reply.result(TOKEN_LOST);
        }
        store.revokeToken(call.param("token"));
        return Reply.result(OK);
    }

    /**
     * token, image: the avatar (data/StartupImageThread), a PNG in base64. It is kept on the user
     * and served at the url that data.avatar names, on the host the request came to.
     */
    Reply uploadAvatar(Call call) {
        User u = store.userByToken(call.param("token"));
        if (u == null) {
            return Reply.result(TOKEN_LOST);
        }
        try {
            u.avatarImage = java.util.Base64.getDecoder().decode(call.param("image", ""));
        } catch (IllegalArgumentException e) {
            return error(BAD_PARAMS, "image");
        }
        if (u.avatarImage.length == 0) {
            return error(BAD_PARAMS, "image");
        }
        JsonObject data = new JsonObject();
        String host = call.header("Host");
        data.addProperty("avatar", "http://" + (host == null ? "127.0.0.1" : host) + "/v2/avatar.png?user_id=" + u.id);
        return Reply.data(data);
    }

    /** user_id: the avatar that user uploaded. */
    Reply avatar(Call call) {
        for (User u : store.users().values()) {
            if (u.id.equals(call.param("user_id")) && u.avatarImage != null) {
                return Reply.bytes("image/png", u.avatarImage);
            }
        }
        return Reply.status(404, "no avatar");
    }

    /** app_id (aid=..&did=..&chid=..), content: kept under {@link #FEEDBACK}. */
    Reply feedback(Call call) {
        String content = call.param("content", "");
        if (content.trim().isEmpty()) {
            return error(BAD_PARAMS, "反馈内容不能为空");
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("app_id", call.param("app_id", ""));
        f.put("content", content);
        f.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        List<Map<String, String>> all = store.state(FEEDBACK, ArrayList::new);
        all.add(f);
        return Reply.result(OK);
    }

    /**
     * The update file (ver, app, aid, did, chid, ... as query): the newest release's version,
     * the lowest version still allowed to run, the md5 of its package and the package's url on
     * the host the request came to.
     */
    Reply updateFile(Call call) {
        Release r = store.state(RELEASE, Release::new);
        JsonObject o = new JsonObject();
        o.addProperty("version", r.version);
        o.addProperty("min_version", r.minVersion);
        o.addProperty("md5", r.md5());
        String host = call.header("Host");
        o.addProperty("apk_url", "http://" + (host == null ? "127.0.0.1" : host) + "/update/cwealth.apk");
        return Reply.json(o);
    }

    /** The release's package; a "Range: bytes=n-" header asks for the part from byte n on. */
    Reply updatePackage(Call call) {
        String body = store.state(RELEASE, Release::new).content;
        String range = call.header("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            try {
                int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
                if (from > 0 && from < body.length()) {
                    return Reply.status(206, body.substring(from));
                }
            } catch (NumberFormatException e) {
                // not a range this server serves: the whole package
            }
        }
        return Reply.status(200, body);
    }

    /** The newest release: its version code, the lowest allowed version and its package. */
    public static final class Release {
        public int version = 2;
        public int minVersion = 1;
        /** The package's bytes (ASCII text, so characters and bytes count alike). */
        public String content = "cwealth release 2 package";

        public String md5() {
            try {
                byte[] d = java.security.MessageDigest.getInstance("MD5")
                        .digest(content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : d) {
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Map<String, String> vcodes() {
        return store.state(VCODES, java.util.HashMap::new);
    }

    /** Whether code is the one sent to account for event; a matching code is used up. */
    private boolean takeVcode(String account, String event, String code) {
        String sent = vcodes().get(account + "|" + event);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        vcodes().remove(account + "|" + event);
        return true;
    }

    private static Reply error(int status, String msg) {
        return Reply.json(Reply.result(status, msg));
    }

    private static String typeOf(JsonObject item, String def) {
        JsonElement t = item.get("item_type");
        return t == null || t.isJsonNull() || t.getAsString().isEmpty() ? def : t.getAsString();
    }

    /** The item's key: item_id for stocks, id for other items; null when it has none. */
    private static String key(JsonObject item, String type) {
        JsonElement k = item.get(type.equals(STOCK) ? "item_id" : "id");
        if (k == null || k.isJsonNull() || k.getAsString().isEmpty()) {
            return null;
        }
        return k.getAsString();
    }

    private static int indexOf(List<JsonObject> list, String type, String key) {
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(key(list.get(i), type))) {
                return i;
            }
        }
        return -1;
    }

    private static int intOf(JsonObject o, String field) {
        try {
            return o.has(field) ? o.get(field).getAsInt() : 0;
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return 0;
        }
    }

    private static int maxOrder(List<JsonObject> list) {
        int max = 0;
        for (JsonObject o : list) {
            max = Math.max(max, intOf(o, "item_order"));
        }
        return max;
    }

    /**
     * Stocks by item_order, highest first; among equal orders the later stored first (the app
     * uploads its list reversed, numbered from 1, and keeps its newest stock at the top).
     */
    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        out.sort((a, b) -> Integer.compare(intOf(b, "item_order"), intOf(a, "item_order")));
        return out;
    }

    private static JsonArray copy(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o.deepCopy());
        }
        return a;
    }
}
