package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * One account on the server, anonymous or not, with the settings the app syncs. Other areas keep
 * their per-user state (portfolio, simulated account, ...) with {@link #state}.
 */
public class User {

    public final String id;
    public final String name;
    public String password;
    public boolean anonymous;

    /** The name the app shows for a new account (see {@link #shownName}) until the user saves one. */
    public String displayName;
    public String avatar;
    /** The avatar image the app uploaded (PNG), served at the avatar URL. */
    public byte[] avatarImage;
    /** {"currency":[...],"bank":[...],"region":[...]} as the app sent it, or null. */
    public JsonObject preferences;

    /** Time of the previous login, null before the first. */
    public String lastLoginTime;
    public String deviceId;
    public String pushId;
    public String pushType;

    /** Stared items by item_type ("1" bank products, "2" stocks), in stored order. */
    public final Map<String, List<JsonObject>> stareItems = new HashMap<>();
    public JsonObject newStockStrategy;
    /** Stock price reminders by uniq_key. */
    public final Map<String, JsonObject> stockNotify = new LinkedHashMap<>();

    private final Map<String, Object> areaState = new HashMap<>();

    User(String id, String name, String password, boolean anonymous) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.anonymous = anonymous;
    }

    /**
     * An account as the app shows it after its first login: a phone number with its middle four
     * digits starred, an e-mail address with all but the first character before the @ starred.
     */
    static String shownName(String name) {
        if (name.matches("[0-9]{11}")) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        int at = name.indexOf('@');
        return at < 1 ? name : name.charAt(0) + name.substring(1, at).replaceAll(".", "*") + name.substring(at);
    }

    public List<JsonObject> stareItems(String itemType) {
        return stareItems.computeIfAbsent(itemType, k -> new ArrayList<>());
    }

    /** This user's state for an area under key, created by init on first use. */
    @SuppressWarnings("unchecked")
    public <T> T state(String key, Supplier<T> init) {
        return (T) areaState.computeIfAbsent(key, k -> init.get());
    }
}
