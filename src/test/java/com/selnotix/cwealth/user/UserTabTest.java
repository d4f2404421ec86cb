/*
 * Robolectric tests that build MainActivity, click the rb_tab4 button and read the view of the
 * fragment tagged user: its name line, and the Activity each entry starts. TestHost.server() runs
 * once for the whole class. Each test begins with UserSteps.freshStart() and makes its accounts
 * through UserSteps.account. It then logs in and out through UserSteps and reads the tab again,
 * checking what must hold across that cycle: the masked name, an avatar kept on the server, and
 * the is_anonymous preference.
 */
package com.selnotix.cwealth.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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


import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user tab (我的): who is logged in, and the screen each entry opens. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    /** The chosen picture's colour, which no drawable of the app has. */
    private static final int AVATAR_COLOR = 0xFF123456;

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    /**
     * Clicks entry and returns the class name of the Activity the click started, taken from the
     * shadow of main. getNextStartedActivity takes the intent off Robolectric's queue, so an
     * intent is never read twice. A click that starts nothing gives null here and fails the test
     * with a NullPointerException.
     */
    private static String opened(Activity main, View entry) {
        UserSteps.pause();
        entry.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void theTabShowsTheUserAndEachEntryOpensItsScreen() {
        UserSteps.freshStart();
        // setup() takes the Activity through create, start and resume before any tab is clicked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                TestHost.launcherIntent()).setup();
        TestHost.settle();
        MainActivity main = controller.get();
        ((RadioButton) main.findViewById(R.id.rb_tab4)).performClick();
        TestHost.settle();
        // The tab's views are looked up once and kept. name is read again after the login below,
        // so the same fragment view must still be in place after the pause and resume.
        View tab = main.getSupportFragmentManager().findFragmentByTag("user").getView();
        TextView name = tab.findViewById(R.id.tv_name);
        // Straight after freshStart nobody is logged in, so the name line shows the logged-out
        // text and leads to LoginActivity.
        assertEquals("点击登录", name.getText().toString());

        assertEquals(LoginActivity.class.getName(), opened(main, name));
        assertEquals(PreferenceOfBankFinancingActivity.class.getName(), opened(main, tab.findViewById(R.id.rl_financial_preference)));
        assertEquals(FocusListOfBankFinancingActivity.class.getName(), opened(main, tab.findViewById(R.id.rl_my_focus)));
        assertEquals(EditPortfolioActivity.class.getName(), opened(main, tab.findViewById(R.id.rl_my_editor)));
        assertEquals(SettingActivity.class.getName(), opened(main, tab.findViewById(R.id.rl_setting)));

        // The account exists on the server before the login. The login happens between pause and
        // resume, and the name is read only after resume and settle, so the tab is expected to
        // refresh when the Activity resumes. 13800138010 shows as 138****8010: the first three and
        // last four digits are kept and the middle four (0013) become stars.
        UserSteps.account("13800138010", "secret1");
        controller.pause();
        UserSteps.login("13800138010", "secret1");
        controller.resume();
        TestHost.settle();
        assertEquals("138****8010", name.getText().toString());
        // Once logged in, the same name line leads to AccountInfoActivity instead of
        // LoginActivity.
        assertEquals(AccountInfoActivity.class.getName(), opened(main, name));
    }

    @Test
    public void aChosenAvatarComesBackFromTheServerAfterLogoutAndLogin() {
        UserSteps.freshStart();
        User u = UserSteps.account("13800138011", "secret1");
        ActivityController<MainActivity> main = UserSteps.userTab();
        UserSteps.loginFromTab(main, "13800138011", "secret1");
        Activity account = UserSteps.tapName(main);
        // A 128x128 bitmap filled with one colour, so any pixel of it, and of any scaled copy,
        // reads AVATAR_COLOR.
        Bitmap picture = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        picture.eraseColor(AVATAR_COLOR);
        UserSteps.chooseAvatar(account, picture);
        // Settles again and again until the server-side User u records an avatar, for at most 40
        // rounds, so logout does not run before the picture has reached the server. If it never
        // does, the loop just ends and the colour assertions after the next login fail.
        for (int i = 0; i < 40 && u.avatar == null; i++) {
            TestHost.settle();
        }
        UserSteps.logout(main, account);
        // Logout must bring back the logged-out text, so the avatar checked after the next login
        // has to outlive the ended session.
        assertEquals("点击登录", ((TextView) UserSteps.tab(main.get()).findViewById(R.id.tv_name)).getText().toString());

        UserSteps.loginFromTab(main, "13800138011", "secret1");
        // After logging in again, both the tab's avatar button and the account screen's picture
        // must show the chosen colour.
        assertEquals(AVATAR_COLOR, shown(UserSteps.tab(main.get()).findViewById(R.id.ib_avatar)));
        Activity again = UserSteps.tapName(main);
        assertEquals(AVATAR_COLOR, shown(again.findViewById(R.id.iv_account_avatar)));
    }

    /**
     * Reads the centre pixel of the view's background, e.g. (64, 64) for a 128-pixel-wide bitmap.
     * The background has to be a BitmapDrawable, so a view showing any other kind of drawable
     * fails the test with a ClassCastException.
     */
    private static int shown(View avatar) {
        Bitmap shown = ((BitmapDrawable) avatar.getBackground()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void aUserWithoutANicknameKeepsANameAfterASecondLogin() {
        UserSteps.freshStart();
        UserSteps.account("xiaoming@example.com", "secret1");
        ActivityController<MainActivity> main = UserSteps.userTab();
        TextView name = UserSteps.tab(main.get()).findViewById(R.id.tv_name);
        UserSteps.loginFromTab(main, "xiaoming@example.com", "secret1");
        // An email login is masked to its first letter, one star for each of the other seven
        // letters of xiaoming, and the whole domain.
        assertEquals("x*******@example.com", name.getText().toString());

        UserSteps.logout(main, UserSteps.tapName(main));
        // The second login, after a logout, must put the same masked text into the TextView that
        // was looked up before the first login.
        UserSteps.loginFromTab(main, "xiaoming@example.com", "secret1");
        assertEquals("x*******@example.com", name.getText().toString());
    }

    @Test
    public void aFirstLoginWithAPlainUserNameSignsIn() {
        UserSteps.freshStart();
        UserSteps.account("investor01", "secret1");
        ActivityController<MainActivity> main = UserSteps.userTab();
        UserSteps.loginFromTab(main, "investor01", "secret1");
        // A plain user name is enough for a first login: the stored is_anonymous value is 0, and
        // the name line now opens AccountInfoActivity, as it does only after a login in the first
        // test.
        assertEquals("0", UserSteps.pref("is_anonymous"));
        assertEquals(AccountInfoActivity.class.getName(), opened(main.get(), UserSteps.tab(main.get()).findViewById(R.id.tv_name)));
    }
}
