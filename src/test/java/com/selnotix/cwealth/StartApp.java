/*
 * Walks the app from its launcher activity onward, printing each screen and clicking through the
 * main screen's tabs. Each activity that the previous one started is launched next, until none is
 * left.
 */
package com.selnotix.cwealth;

import android.app.Activity;
import android.widget.RadioButton;

import com.selnotix.cwealth.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README): launches the manifest's launcher activity through the launcher
 * Intent for the variant the build was made for (-Dapp), against the stand-in server, presses
 * each of MainActivity's four tabs, follows the screens the app opens, and prints what each
 * screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The server is up before App is created, so App's anonymous login at start reaches it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Test
    public void start() {
        // The launcher Intent names the manifest's launcher activity, so the walk starts where a
        // user would.
        Activity activity = TestHost.launch(TestHost.launcherIntent());
        do {
            System.out.println(TestHost.screen(activity));
            // Four seconds of looper time let the delayed tasks posted by the screen run before
            // the next activity is taken.
            TestHost.advance(Duration.ofSeconds(4));
            if (activity instanceof MainActivity) {
                MainActivity main = (MainActivity) activity;
                for (RadioButton tab : new RadioButton[] {main.firstTabButton, main.secondTabButton,
                        main.thirdTabButton, main.fourthTabButton}) {
                    // performClick runs the tab's listeners as a tap would, and settle then waits
                    // for the requests they send.
                    tab.performClick();
                    TestHost.settle();
                    System.out.println("-- tab " + tab.getText());
                    System.out.println(TestHost.screen(main));
                }
            }
        } while ((activity = TestHost.followStarted()) != null);
    }
}
