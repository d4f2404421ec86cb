/*
 * Holds the launch and tab checks that the per-variant start tests share. launchToMain starts from
 * the launcher intent, follows the splash that MainActivity starts and advances the clock until
 * the splash finishes. checkTabs builds on it: it compares the tab labels, then clicks each tab
 * and checks that only the fragment under that tab's tag is visible. The order of TAB_BUTTONS
 * decides the order in which callers must list names and tags.
 */
package com.selnotix.cwealth.start;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.SplashActivity;
import com.selnotix.stock.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Steps shared by the start tests: launching from the launcher and reading the tab bar. */
final class StartJobs {
    /**
     * Index i here matches index i of the names and tags lists passed to checkTabs.
     */
    static final int[] TAB_BUTTONS = {R.id.rb_tab1, R.id.rb_tab2, R.id.rb_tab3, R.id.rb_tab4};

    private StartJobs() {
    }

    /**
     * Launches from the launcher, checks that it opens MainActivity, which shows the splash over
     * itself; lets the splash run out and returns MainActivity.
     */
    static MainActivity launchToMain() {
        Activity main = TestHost.launch(TestHost.launcherIntent());
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        Activity splash = TestHost.followStarted();
        assertTrue(String.valueOf(splash), splash instanceof SplashActivity);
        // Four seconds is enough for the splash to finish, as the next assertion checks.
        TestHost.advance(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        return (MainActivity) main;
    }

    /** The texts of the four tab buttons. */
    static List<String> tabTexts(Activity main) {
        String[] texts = new String[TAB_BUTTONS.length];
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            texts[i] = ((RadioButton) main.findViewById(TAB_BUTTONS[i])).getText().toString();
        }
        return Arrays.asList(texts);
    }

    /**
     * Launches to MainActivity, checks the four tab names, then presses each tab and checks that
     * the fragment under that tab's tag is the one shown.
     */
    static void checkTabs(List<String> names, List<String> tags) {
        MainActivity main = launchToMain();
        // The build constant must match the type the running App reports, so running a variant
        // test against another build fails here first.
        assertEquals(AppConstants.APP_TYPE, App.getInstance().getAppType());
        assertEquals(names, tabTexts(main));
        // Walks from the last tab back to the first, so each click moves away from the tab clicked
        // just before it.
        for (int i = TAB_BUTTONS.length - 1; i >= 0; i--) {
            ((RadioButton) main.findViewById(TAB_BUTTONS[i])).performClick();
            TestHost.settle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags.get(i));
            assertTrue(tags.get(i), shown != null && shown.isVisible());
            for (int j = 0; j < tags.size(); j++) {
                Fragment other = main.getSupportFragmentManager().findFragmentByTag(tags.get(j));
                // Tags whose fragment has not been created yet return null and are skipped; only
                // existing fragments must be hidden.
                if (j != i && other != null) {
                    assertTrue(tags.get(j) + " hidden", !other.isVisible());
                }
            }
        }
    }
}
