package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The server's in-memory state, shared by all routes: users by name and by token, and a keyed
 * place for each area's own shared state (verification codes, feedback, ...). State that belongs
 * to one user lives on the {@link User}.
 */
public class Store {

    private final Map<String, User> usersByName = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Object> areaState = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUserId = 10000;

    /**
     * Creates a user, or returns null when the name is taken. An anonymous name registered again
     * (the device lost its data) gets a fresh account in place of the old one. An account with a
     * password gets the display name that the app shows for it.
     */
    public User addUser(String name, String password, boolean anonymous) {
        User old = usersByName.get(name);
        if (old != null && !(anonymous && old.anonymous)) {
            return null;
        }
        User u = new User(String.valueOf(++lastUserId), name, password, anonymous);
        u.displayName = anonymous ? null : User.shownName(name);
        usersByName.put(name, u);
        return u;
    }

    public User user(String name) {
        return usersByName.get(name);
    }

    /** The user a token was issued to, or null for an unknown (or empty) token. */
    public User userByToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** Issues a new token for the user; tokens issued earlier stay valid. */
    public String issueToken(User user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        String token = sb.toString();
        usersByToken.put(token, user);
        return token;
    }

    /** Makes a token invalid (logout); an unknown token is ignored. */
    public void revokeToken(String token) {
        if (token != null) {
            usersByToken.remove(token);
        }
    }

    public Map<String, User> users() {
        return usersByName;
    }

    /**
     * An area's shared state under key, created by init on first use, e.g.
     * {@code store.state("feedback", ArrayList::new)}.
     */
    @SuppressWarnings("unchecked")
    public <T> T state(String key, Supplier<T> init) {
        return (T) areaState.computeIfAbsent(key, k -> init.get());
    }
}
