package com.selnotix.cwealth.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.portfolio.ui.EditPortfolioActivity;
import com.selnotix.cwealth.ui.FocusListOfBankFinancingActivity;
import com.selnotix.cwealth.ui.LoginActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.PreferenceOfBankFinancingActivity;
import com.selnotix.cwealth.ui.SettingActivity;
import com.selnotix.cwealth.ui.AccountInfoActivity;
import com.selnotix.stock.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user tab (我的): who is logged in, and the screen each entry opens. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    private static String opened(Activity main, View entry) {
        UserSteps.pause();
        entry.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void theTabShowsTheUserAndEachEntryOpensItsScreen() {
        UserSteps.freshStart();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                TestHost.launcherIntent()).setup();
        TestHost.settle();
        MainActivity main = controller.get();
        ((RadioButton) main.findViewById(R.id.rb_tab4)).performClick();
        TestHost.settle();
        View tab = main.getSupportFragmentManager().findFragmentByTag("user").getView();
        TextView name = tab.findViewById(R.id.tv_name);
        assertEquals("点击登录", name.getText().toString());

        assertEquals(LoginActivity.class.getName(), opened(main, name));
        assertEquals(PreferenceOfBankFinancingActivity.class.getName(), opened(main, tab.findViewById(R.id.rl_financial_preference)));
        assertEquals(FocusListOfBankFinancingActivity.class.getName(), opened(main, tab.findViewById(R.id.rl_my_focus)));
        assertEquals(EditPortfolioActivity.class.getName(), opened(main, tab.findViewById(R.id.rl_my_editor)));
        assertEquals(SettingActivity.class.getName(), opened(main, tab.findViewById(R.id.rl_setting)));

        UserSteps.account("13800138010", "secret1");
        controller.pause();
        UserSteps.login("13800138010", "secret1");
        controller.resume();
        TestHost.settle();
        assertEquals("138****8010", name.getText().toString());
        assertEquals(AccountInfoActivity.class.getName(), opened(main, name));
    }
}
