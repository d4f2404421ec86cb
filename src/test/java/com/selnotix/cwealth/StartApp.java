package com.selnotix.cwealth;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README): launches the manifest's launcher activity for the variant the build
 * was made for (-Dapp), against the stand-in server, follows the screens the app opens, presses
 * each of MainActivity's four tabs, and prints what each screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestHost.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (launch == null) {
            launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        }
        Activity activity = TestHost.launch(SplashActivity.class, launch);
        System.out.println(TestHost.screen(activity));
        TestHost.advance(Duration.ofSeconds(4));
        while ((activity = TestHost.followStarted()) != null) {
            System.out.println(TestHost.screen(activity));
            TestHost.advance(Duration.ofSeconds(4));
            if (activity instanceof MainActivity) {
                MainActivity main = (MainActivity) activity;
                for (RadioButton tab : new RadioButton[] {main.firstTabButton, main.secondTabButton,
                        main.thirdTabButton, main.fourthTabButton}) {
                    tab.performClick();
                    TestHost.settle();
                    System.out.println("-- tab " + tab.getText());
                    System.out.println(TestHost.screen(main));
                }
            }
        }
    }
}
