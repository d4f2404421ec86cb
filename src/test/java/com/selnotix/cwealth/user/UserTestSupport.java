package com.selnotix.cwealth.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.SharedPreferencesHolder;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.User;

/** What the user tests share: accounts on the stand-in server, the codes it sent, toasts. */
final class UserTestSupport {

    private UserTestSupport() {
    }

    static Store store() {
        return TestHost.server().store();
    }

    /** The verification codes the server sent, by "account|event". */
    static Map<String, String> sentCodes() {
        return store().state("user_vcodes", HashMap::new);
    }

    /** Feedback the server received: app_id, content, time each. */
    static List<Map<String, String>> feedbackReceived() {
        return store().state("feedback", ArrayList::new);
    }

    /** A registered user on the server, with a password. */
    static User account(String name, String password) {
        User u = store().user(name);
        if (u == null) {
            u = store().addUser(name, password, false);
        }
        u.password = password;
        return u;
    }

    /**
     * The app state a login leaves (ui/LoginActivity.saveLoginResult): the user's token, not
     * anonymous, the account name; the display name in the user's own preferences.
     */
    static String loggedIn(User u, String displayName) {
        String token = store().issueToken(u);
        PreferenceStore.getPreferences().edit()
                .putString("user_token", token)
                .putString("is_anonymous", "0")
                .putString("user_account", u.name)
                .commit();
        SharedPreferencesHolder.getMainPreferences().edit().putString("display_name", displayName).commit();
        return token;
    }

    /** The texts of the last toast shown, its custom view included. */
    static List<String> lastToast() {
        List<String> out = new ArrayList<>();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return out;
        }
        String plain = ShadowToast.getTextOfLatestToast();
        if (plain != null && !plain.isEmpty()) {
            out.add(plain);
        }
        if (toast.getView() != null) {
            collect(toast.getView(), out);
        }
        return out;
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
