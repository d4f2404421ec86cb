/*
 * Checks that UserSettingsManager fetches the user's settings from the server and uploads the
 * local ones, and that an upload made while offline waits in SyncRetryQueue until the main screen
 * starts. Each test logs in a new account, changes one side and then reads the other. For uploads
 * it reads the server's User fields; for fetches it reads SharedPreferencesHolder's current
 * preferences.
 */
package com.selnotix.cwealth.user;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.SyncRetryQueue;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.ui.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UserSettingsManager keeps the user's settings in step with the server. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsSyncTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Before
    public void started() {
        UserSteps.freshStart();
    }

    @Test
    public void settingsAreFetchedAndUploaded() {
        User u = UserSteps.account("13800138040", "secret1");
        u.lastLoginTime = "2026-12-01 09:30:00";
        UserSteps.login("13800138040", "secret1");
        // The display name is changed on the server only after login, so the value read later can
        // come only from the explicit fetch below.
        u.displayName = "老王";
        AtomicBoolean synced = new AtomicBoolean();
        // The callback's flag is stored in synced and must be true after the settle.
        UserSettingsManager.getInstance().getUserSettingsFromNet(synced::set);
        TestHost.settle();
        assertTrue(synced.get());
        assertEquals("老王", SharedPreferencesHolder.getCurrentPreferences().getString("display_name", ""));

        SharedPreferencesHolder.getCurrentPreferences().edit().putString("user_region_pref", "[\"上海\"]").commit();
        // After requestSettingsSync(11) the server's region preference must hold the stored JSON
        // array, and no request may be left pending.
        UserSettingsManager.getInstance().requestSettingsSync(11);
        TestHost.settle();
        assertEquals("[\"上海\"]", u.preferences.get("region").toString());
        assertEquals(0, SyncRetryQueue.getInstance().getPendingCount());
    }

    @Test
    public void anUploadWithoutNetworkWaitsAndGoesOutWhenTheMainScreenStarts() {
        User u = UserSteps.account("13800138041", "secret1");
        u.lastLoginTime = "2026-12-01 09:30:00";
        UserSteps.login("13800138041", "secret1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the connected network so that it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the upload cannot go out.
        shadowOf(cm).setActiveNetworkInfo(null);
        SharedPreferencesHolder.getCurrentPreferences().edit().putString("avatar", "http://img.example/a.png").commit();
        UserSettingsManager.getInstance().requestSettingsSync(10);
        TestHost.settle();
        // The avatar is still unset on the server, and exactly one request waits in the queue.
        assertNull(u.avatar);
        assertEquals(1, SyncRetryQueue.getInstance().getPendingCount());

        // Restoring the network and starting MainActivity must send the queued upload and empty
        // the queue.
        shadowOf(cm).setActiveNetworkInfo(online);
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        TestHost.settle();
        assertEquals("http://img.example/a.png", u.avatar);
        assertEquals(0, SyncRetryQueue.getInstance().getPendingCount());
    }
}
