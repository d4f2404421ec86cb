package com.selnotix.cwealth.user;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.SyncRetryQueue;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.ui.LoginActivity;
import com.selnotix.cwealth.util.AppIdentifier;
import com.selnotix.stock.R;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.User;

/** Steps shared by the user tests. */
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
        TestHost.server().store().users().remove("android_" + AppIdentifier.getInstance().getInstallId());
        UserNetService.registerAnonymousUser(null);
        TestHost.settle();
    }

    /** A registered (not anonymous) user on the server; an earlier test's user of that name is replaced. */
    static User account(String name, String password) {
        TestHost.server().store().users().remove(name);
        return TestHost.server().store().addUser(name, password, false);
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

    /** The verification code the server sent to account for event. */
    static String vcode(String account, String event) {
        Map<String, String> codes = TestHost.server().store().state("user_vcodes", java.util.HashMap::new);
        return codes.get(account + "|" + event);
    }

    /** Clicks on one screen are ignored within half a second of the previous one. */
    static void pause() {
        SystemClock.sleep(600);
    }
}
