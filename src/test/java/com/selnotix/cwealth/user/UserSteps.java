/*
 * Static steps shared by the user tests: resetting app and server state, creating accounts, typing
 * and clicking through the login screen, the User tab and the account screen, and reading what the
 * server stored. Every step that clicks calls TestHost.settle() afterwards, so results are in
 * place before the caller asserts. The server's store keeps users, codes and feedback for the
 * whole JVM. Steps that add a user therefore remove an earlier test's entry of that name first.
 */
package com.selnotix.cwealth.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.SyncRetryQueue;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.ui.LoginActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.util.AppIdentifier;
import com.selnotix.stock.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.User;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the user tests: accounts on the stand-in server, the codes it sent, toasts, the User tab. */
final class UserSteps {
    private UserSteps() {
    }

    /**
     * Lets the App's start finish with a newly registered anonymous user: the install id, and so
     * the anonymous name, is the same for the whole JVM, so an earlier test's user is dropped first;
     * the sync queue, static like it, starts empty as in a new process.
     */
    static void freshStart() {
        // Settles first so that work left over from the previous test finishes before the queue is
        // reset.
        TestHost.settle();
        SyncRetryQueue.getInstance().clearRequests();
        SyncRetryQueue.isRequesting = false;
        // The anonymous user's name on the server is "android_" followed by the install id.
        store().users().remove("android_" + AppIdentifier.getInstance().getInstallId());
        // Registers the anonymous user again; the second settle lets that request finish before
        // the test starts.
        UserNetService.registerAnonymousUser(null);
        TestHost.settle();
    }

    /** A registered (not anonymous) user on the server; an earlier test's user of that name is replaced. */
    static User account(String name, String password) {
        // Removing first is what makes the add below replace an earlier test's user of that name.
        store().users().remove(name);
        return store().addUser(name, password, false);
    }

    /**
     * The cast fails if the id names a view that is not an EditText.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in on LoginActivity as the user would; returns the screen (finished on success). */
    static LoginActivity login(String name, String password) {
        return login(TestHost.launch(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), name, password);
    }

    /**
     * Works on a LoginActivity that is already open, as when the User tab opened it; the screen
     * finishes only if the login succeeds.
     */
    static LoginActivity login(LoginActivity login, String name, String password) {
        type(login, R.id.account_txt, name);
        type(login, R.id.password_txt, password);
        login.findViewById(R.id.login_btn).performClick();
        TestHost.settle();
        return login;
    }

    /** MainActivity as the launcher opens it, on its User tab (我的). */
    static ActivityController<MainActivity> userTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        TestHost.settle();
        // rb_tab4 is the tab button that brings up the User tab.
        main.get().findViewById(R.id.rb_tab4).performClick();
        TestHost.settle();
        return main;
    }

    static View tab(MainActivity main) {
        // The tab is found by the fragment tag "user"; findFragmentByTag returns null for a
        // missing tag, so this call then throws.
        return main.getSupportFragmentManager().findFragmentByTag("user").getView();
    }

    /** Taps the name on the User tab: the screen it opens (login or account), the tab paused under it. */
    static Activity tapName(ActivityController<MainActivity> main) {
        // The pause puts the tap outside the half-second window after any earlier click.
        pause();
        tab(main.get()).findViewById(R.id.tv_name).performClick();
        // Pauses the controller the way the main screen would be paused when the next activity
        // starts over it.
        main.pause();
        return TestHost.followStarted();
    }

    /** User tab → 点击登录 → log in; back on the tab. */
    static void loginFromTab(ActivityController<MainActivity> main, String name, String password) {
        // The cast holds only if tapName opens the login screen, so the user must not already be
        // logged in.
        login((LoginActivity) tapName(main), name, password);
        main.resume();
        TestHost.settle();
    }

    /** On the account screen: 退出; back on the tab. */
    static void logout(ActivityController<MainActivity> main, Activity account) {
        account.findViewById(R.id.tv_logout).performClick();
        TestHost.settle();
        // Resumes the main screen so the tab can show the logged-out state.
        main.resume();
        TestHost.settle();
    }

    /** On the account screen: the avatar → 相册 → a picture, cropped to picture. */
    static void chooseAvatar(Activity account, Bitmap picture) {
        account.findViewById(R.id.iv_account_avatar).performClick();
        Activity chooser = TestHost.followStarted();
        chooser.findViewById(R.id.gallery_view).performClick();
        ShadowActivity shadow = shadowOf(chooser);
        // The first activity started for result is answered with a gallery image URI.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The second, the crop, is answered with the bitmap under the "data" extra.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", picture));
    }

    static String pref(String key) {
        // A missing key reads as "".
        return PreferenceStore.getPreferences().getString(key, "");
    }

    static Store store() {
        return TestHost.server().store();
    }

    /** The verification code the server sent to account for event. */
    static String vcode(String account, String event) {
        // Codes are kept in one map keyed "account|event", for example "13800000101|1000"; get
        // returns null when no code was sent.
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
        // Sets the login state directly, without the screen; the display name goes into the main
        // preferences.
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
        // When no toast has been shown yet, the result is an empty list.
        if (toast == null) {
            return out;
        }
        String plain = ShadowToast.getTextOfLatestToast();
        // An empty plain text is skipped, and the texts of a custom view are added after it.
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
        // 600 ms is longer than the half-second window.
        SystemClock.sleep(600);
    }
}
