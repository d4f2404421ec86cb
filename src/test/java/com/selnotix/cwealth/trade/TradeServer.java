/*
 * Helpers that talk to the test server as the app's current user. freshAnonymousUser has to run
 * first. It lets startup finish, drops the previous registration and registers again, so the
 * preferences hold a new token. post sends that token with every form. asset, order and held are
 * thin wrappers that pick the endpoint and read parts of the JSON answer.
 */
package com.selnotix.cwealth.trade;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.util.AppIdentifier;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The simulated account as the server keeps it, asked over HTTP with the app's current token. */
final class TradeServer {
    private TradeServer() {
    }

    /**
     * Lets the App's start finish, then gives it a new anonymous user (with a new simulated
     * account) the way the App registers one: the install id, and so the user name, is the same
     * for the whole JVM, so the user an earlier test registered is dropped first.
     */
    static void freshAnonymousUser() {
        // Settles first, so the app's own startup registration has finished writing preferences.
        TestHost.settle();
        String name = PreferenceStore.getPreferences().getString("user_name", "");
        // With no stored name, the key is "android_" plus the install id, the name the app
        // registers under.
        TestHost.server().store().users().remove(name.isEmpty()
                ? "android_" + AppIdentifier.getInstance().getInstallId() : name);
        UserNetService.registerAnonymousUser(null);
        // Waits for the registration's answer to be stored before any caller reads the token.
        TestHost.settle();
    }

    static String token() {
        return PreferenceStore.getPreferences().getString("user_token", "");
    }

    /** POSTs the form (name, value, ...) plus the app's token to path; returns the JSON answer. */
    static JsonObject post(String path, String... form) {
        // The token always comes first. Form values are URL-encoded but names are not, so names
        // must be plain.
        StringBuilder body = new StringBuilder("token=").append(token());
        // The form is read as name, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=')
                    .append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestHost.server().baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws IOException here for error statuses. Any IOException is
            // rethrown unchecked, so callers need no throws clause.
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonObject asset() {
        return post("/v2/stock_asset.json.php").getAsJsonObject("data");
    }

    /** Places an order for the app's user: limit when price is given, else market. */
    static JsonObject order(String action, String uniqKey, int num, String price) {
        // Example: order("buy", "sh600000", 500, "10.00") sends trust_type=1, trust_price=10.00
        // and trust_num=500. A null price sends trust_type=2 with an empty trust_price.
        return post("/v2/stock_trade.json.php", "action", action, "uniq_key", uniqKey,
                "trust_type", price == null ? "2" : "1", "trust_price", price == null ? "" : price,
                "trust_num", String.valueOf(num));
    }

    /** Shares of uniqKey held, 0 when none. */
    static int held(String uniqKey) {
        // Scans current_hold and returns the first entry whose uniq_key matches.
        for (com.google.gson.JsonElement e : asset().getAsJsonArray("current_hold")) {
            JsonObject h = e.getAsJsonObject();
            if (uniqKey.equals(h.get("uniq_key").getAsString())) {
                return h.get("hold_num").getAsInt();
            }
        }
        return 0;
    }
}
