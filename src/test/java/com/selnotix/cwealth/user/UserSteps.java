package com.selnotix.cwealth.user;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.Toast;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.SyncRetryQueue;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.ui.LoginActivity;
import com.selnotix.cwealth.util.AppIdentifier;
import com.selnotix.stock.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.User;

/** Steps shared by the user tests: accounts on the stand-in server, the codes it sent, toasts. */
final class UserSteps {
    private UserSteps() {
    }

    /**
     * Lets the App's start finish with a newly registered anonymous user: the install id, and so
     * the anonymous name, is the same for the whole JVM, so an earlier test's user is dropped first;
     * the sync queue, static like it, starts empty as in a new process.
     */
    static void freshStart() {
        TestHost.settle();
        SyncRetryQueue.getInstance().clearRequests();
        SyncRetryQueue.isRequesting = false;
        store().users().remove("android_" + AppIdentifier.getInstance().getInstallId());
        UserNetService.registerAnonymousUser(null);
        TestHost.settle();
    }

    /** A registered (not anonymous) user on the server; an earlier test's user of that name is replaced. */
    static User account(String name, String password) {
        store().users().remove(name);
        return store().addUser(name, password, false);
    }

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in on LoginActivity as the user would; returns the screen (finished on success). */
    static LoginActivity login(String name, String password) {
        LoginActivity login = TestHost.launch(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.account_txt, name);
        type(login, R.id.password_txt, password);
        login.findViewById(R.id.login_btn).performClick();
        TestHost.settle();
        return login;
    }

    static String pref(String key) {
        return PreferenceStore.getPreferences().getString(key, "");
    }

    static Store store() {
        return TestHost.server().store();
    }

    /** The verification code the server sent to account for event. */
    static String vcode(String account, String event) {
        Map<String, String> codes = store().state("user_vcodes", HashMap::new);
        return codes.get(account + "|" + event);
    }

    /** Feedback the server received: app_id, content, time each. */
    static List<Map<String, String>> feedbackReceived() {
        return store().state("feedback", ArrayList::new);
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
            out.addAll(TestHost.texts(toast.getView()));
        }
        return out;
    }

    /** Clicks on one screen are ignored within half a second of the previous one. */
    static void pause() {
        SystemClock.sleep(600);
    }
}
