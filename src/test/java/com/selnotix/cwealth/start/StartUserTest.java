/*
 * Checks that launching leaves a user token, an anonymous flag of "1", a user name and a device id
 * in preferences. All of them must match the anonymous user that the server stores under that
 * token, whose push type must be mi_push.
 */
package com.selnotix.cwealth.start;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.util.AppIdentifier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** At start the app registers its anonymous user, logs it in and registers its push id. */
@RunWith(RobolectricTestRunner.class)
public class StartUserTest {

    /**
     * The server is up before the App starts. AppIdentifier keeps its install id for the whole
     * JVM while each test's preferences start empty, so an anonymous user that an earlier test
     * registered under that id is dropped from the server first, as on a fresh install.
     */
    @BeforeClass
    public static void startServer() {
        // The server keys anonymous users by "android_" plus the install id.
        TestHost.server().store().users().remove("android_" + AppIdentifier.getInstance().getInstallId());
    }

    @Test
    public void startRegistersTheAnonymousUserAndItsPush() {
        StartJobs.launchToMain();
        // With an empty default, a missing token fails the next assertion.
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        assertFalse(token.isEmpty());
        assertEquals("1", PreferenceStore.getPreferences().getString("is_anonymous", ""));
        User user = TestHost.server().store().userByToken(token);
        assertNotNull(user);
        assertTrue(user.anonymous);
        assertEquals(PreferenceStore.getPreferences().getString("user_name", ""), user.name);
        assertEquals("mi_push", user.pushType);
        // The push id the server received is the device_id kept in preferences.
        assertEquals(PreferenceStore.getPreferences().getString("device_id", ""), user.pushId);
    }
}
