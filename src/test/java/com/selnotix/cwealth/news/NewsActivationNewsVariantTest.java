/*
 * Checks that the news variant reports its first start to the stat endpoint exactly once and
 * remembers it in device preferences. The server keeps the reports it receives in its store, and
 * the tests compare counts before and after a launch because that store outlives each test.
 * MainActivity is launched through NewsJobs so that whichever backend the test pointed at stays in
 * force. A failed report leaves the flag unset, so the next start with the backend up sends it
 * again.
 */
package com.selnotix.cwealth.news;

import android.content.Intent;
import android.view.View;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.stock.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The news variant's activation: reported to the stat service once, then remembered. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivationNewsVariantTest {

    /** The server is up before the App starts, so the App's first requests (its anonymous user) reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @After
    public void restore() {
        // Puts the backend back after each test, so a test that took it down does not break the
        // next one.
        NewsJobs.backendUp();
    }

    private static List<Map<String, String>> reports() {
        // The server's store creates an empty list the first time this key is read, so the count
        // starts at zero rather than failing.
        return TestHost.server().store().state("news_stat_reports", ArrayList::new);
    }

    private static MainActivity launchMain() {
        return NewsJobs.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void firstStartReportsActivationOnceAndShowsTheTabs() {
        NewsJobs.backendUp();
        // Counted before the launch, because the reports sent by earlier tests are still in the
        // store.
        int before = reports().size();
        MainActivity main = launchMain();
        assertEquals(before + 1, reports().size());
        // The latest report must carry a ver field.
        assertTrue(reports().get(reports().size() - 1).containsKey("ver"));
        assertTrue(SharedPreferencesHolder.getDevicePreferences().getBoolean("news_app_activated", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rg_bottom_tab).getVisibility());

        // With news_app_activated now true, a second start sends nothing, so the count is still
        // before + 1.
        launchMain();
        assertEquals(before + 1, reports().size());
    }

    @Test
    public void failedActivationKeepsTheTabsHiddenAndTriesAgainNextStart() {
        // Taken down before the launch so that the activation request made at start-up fails.
        NewsJobs.backendDown();
        MainActivity main = launchMain();
        assertFalse(SharedPreferencesHolder.getDevicePreferences().getBoolean("news_app_activated", false));
        // While activation has not succeeded, the bottom tab bar stays GONE.
        assertEquals(View.GONE, main.findViewById(R.id.rg_bottom_tab).getVisibility());

        NewsJobs.backendUp();
        int before = reports().size();
        launchMain();
        assertEquals(before + 1, reports().size());
        assertTrue(SharedPreferencesHolder.getDevicePreferences().getBoolean("news_app_activated", false));
    }
}
