/*
 * Checks login through LoginActivity against the test server: the token that is stored, the
 * account preferences, the server's message on a wrong password, and the sync of settings the
 * server keeps for the user. The server starts once per class. Every test begins from
 * UserSteps.freshStart, which leaves an anonymous user in place. Each test then creates its own
 * numbered account, so no two tests share a user.
 */
package com.selnotix.cwealth.user;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategyForCalendar;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.ui.LoginActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.stock.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** LoginActivity: the account and password are checked, the server logs the user in and the settings sync. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Before
    public void started() {
        UserSteps.freshStart();
    }

    @Test
    public void loginStoresTheUserAndSyncsTheSettings() {
        // The fields set on the server's User before login are the values the post-login sync is
        // expected to bring onto the device.
        User u = UserSteps.account("13800138000", "secret1");
        u.lastLoginTime = "2026-12-01 10:00:00";
        u.displayName = "小明";

        LoginActivity login = UserSteps.login("13800138000", "secret1");
        assertTrue(login.isFinishing());
        String token = UserSteps.pref("user_token");
        // assertSame requires that the token saved on the device maps back to this very User
        // object in the server's store, not merely to an equal one.
        assertSame(u, TestHost.server().store().userByToken(token));
        assertEquals("0", UserSteps.pref("is_anonymous"));
        assertEquals("13800138000", UserSteps.pref("user_account"));
        // LoginActivity$10: the settings the server keeps for the user are synced to the device.
        assertEquals("小明", SharedPreferencesHolder.getCurrentPreferences().getString("display_name", ""));
    }

    @Test
    public void anEmptyFieldKeepsLoginOffAndAWrongPasswordShowsTheServersMessage() {
        UserSteps.account("13800138001", "secret1");
        LoginActivity login = TestHost.launch(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        UserSteps.type(login, R.id.account_txt, "13800138001");
        // With only the account filled the login button is not clickable; filling the password as
        // well makes it clickable.
        assertFalse(login.findViewById(R.id.login_btn).isClickable());

        UserSteps.type(login, R.id.password_txt, "wrong12");
        assertTrue(login.findViewById(R.id.login_btn).isClickable());
        login.findViewById(R.id.login_btn).performClick();
        TestHost.settle();
        // A rejected login keeps the screen open and puts the server's own message text into the
        // register-toast view; is_anonymous stays "1".
        assertFalse(login.isFinishing());
        assertEquals("用户名或密码错误", ((TextView) login.findViewById(R.id.tv_register_toast)).getText().toString());
        assertEquals("1", UserSteps.pref("is_anonymous"));
    }

    @Test
    public void loginBringsBackTheServersNewStockStrategyWhenThereAreNoBankItems() {
        User u = UserSteps.account("13800138002", "secret1");
        // The strategy JSON has an empty extra_data list, which is the no-bank-items case named by
        // the test.
        u.newStockStrategy = JsonParser.parseString("{\"expire_date\":\"2031-06-30\",\"extra_data\":[]}").getAsJsonObject();
        ActivityController<MainActivity> main = UserSteps.userTab();
        // Login goes through the User tab, so the main screen is resumed afterwards before the
        // strategy list is read.
        UserSteps.loginFromTab(main, "13800138002", "secret1");
        List<NewStockStrategyForCalendar> strategies = UserSettingsManager.getInstance().getNewStockCalendarList();
        // Exactly one strategy must come back, and its expire_date must be the server's value.
        assertEquals(1, strategies.size());
        assertEquals("2031-06-30", strategies.get(0).expire_date);
    }
}
