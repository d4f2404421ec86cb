/*
 * Covers start-up of the default stock build: the tab layout, the splash and the first-launch
 * guide, and the double-back exit window. It also checks that the stored filter_valid flag is
 * cleared after long enough in the background. The lifecycle tests build MainActivity with
 * Robolectric so they can pause and resume it, and they move time with TestHost.advance.
 */
package com.selnotix.cwealth.start;

import android.app.Activity;
import android.view.KeyEvent;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.ui.FirstGuideActivity;
import com.selnotix.cwealth.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start jobs of the stock variant (the default build). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The server is up before each test's App starts, so App's first requests reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Test
    public void launcherShowsSplashThenMainWithTheStockTabs() {
        StartJobs.checkTabs(Arrays.asList("自选", "行情", "资讯", "我的"),
                Arrays.asList("portfolio", "market", "news", "user"));
    }

    @Test
    public void launcherShowsTheSplashOnceAndTheGuideOnTheFirstLaunchOnly() {
        StartJobs.launchToMain();
        // On the first launch MainActivity starts FirstGuideActivity after the splash; a null from
        // followStarted means nothing more was started.
        Activity guide = TestHost.followStarted();
        assertTrue(String.valueOf(guide), guide instanceof FirstGuideActivity);
        assertNull(TestHost.followStarted());

        // A second launch within the same test starts no guide, so the first launch leaves state
        // that carries over between launches.
        StartJobs.launchToMain();
        assertNull(TestHost.followStarted());
    }

    @Test
    public void backTwiceWithinTheWindowExits() {
        MainActivity main = StartJobs.launchToMain();
        // The first back press only shows the toast; the second, with no time advanced, finishes
        // the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSecondBackAfterTheWindowOnlyWarnsAgain() {
        MainActivity main = StartJobs.launchToMain();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Three seconds between presses are past the window, so the second press warns again
        // instead of exiting.
        TestHost.advance(Duration.ofSeconds(3));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirtyMinutesInTheBackgroundInvalidateTheFilter() {
        TestHost.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.settle();
        // Set after settle, so the test fixes the flag's value from here on.
        PreferenceStore.getPreferences().edit().putBoolean("filter_valid", true).commit();

        controller.pause();
        // Still set after 29 minutes and cleared after 31, so the limit lies between the two.
        TestHost.advance(Duration.ofMinutes(29));
        assertTrue(PreferenceStore.getPreferences().getBoolean("filter_valid", false));
        TestHost.advance(Duration.ofMinutes(2));
        assertFalse(PreferenceStore.getPreferences().getBoolean("filter_valid", true));
    }

    @Test
    public void comingBackWithinThirtyMinutesKeepsTheFilter() {
        TestHost.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.settle();
        PreferenceStore.getPreferences().edit().putBoolean("filter_valid", true).commit();

        controller.pause();
        TestHost.advance(Duration.ofMinutes(10));
        // Resuming after 10 minutes stops the background countdown: 50 minutes pass in all, but
        // the flag stays set.
        controller.resume();
        TestHost.advance(Duration.ofMinutes(40));
        assertTrue(PreferenceStore.getPreferences().getBoolean("filter_valid", false));
    }
}
