/*
 * Covers both password paths: the forgotten-password flow that starts on the login screen and
 * needs a code the server sent, and the change-password screen of a logged-in user, which needs
 * the old password. Both tests read the result from the server's User object, so a new password is
 * checked where it is stored. The reset test also takes the backend down for one attempt and
 * checks that the screen gives the button back.
 */
package com.selnotix.cwealth.user;

import android.content.Intent;
import android.widget.TextView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.ui.ChangePasswordActivity;
import com.selnotix.cwealth.ui.FindPasswordActivity;
import com.selnotix.cwealth.ui.LoginActivity;
import com.selnotix.stock.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resetting a forgotten password and changing the password of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Before
    public void started() {
        UserSteps.freshStart();
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSent() {
        User u = UserSteps.account("13800138020", "secret1");
        LoginActivity login = TestHost.launch(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        UserSteps.type(login, R.id.account_txt, "13800138020");
        login.findViewById(R.id.forget_password_btn).performClick();
        // The account typed on the login screen must be carried into the account field of
        // FindPasswordActivity.
        FindPasswordActivity find = (FindPasswordActivity) TestHost.followStarted();
        assertEquals("13800138020", ((TextView) find.findViewById(R.id.account_txt)).getText().toString());

        find.findViewById(R.id.security_code_btn).performClick();
        TestHost.settle();
        // The code is read from the server's store under this account and the event "2001", after
        // the code button and a settle.
        UserSteps.type(find, R.id.security_code_txt, UserSteps.vcode("13800138020", "2001"));
        UserSteps.type(find, R.id.password_txt, "newpass2");
        // Without a network the button is given back under its own label.
        TestHost.backendDown();
        find.findViewById(R.id.register_btn).performClick();
        TestHost.settle();
        // The button shows 确定 again after the failed request, which means it was restored and can
        // be clicked a second time.
        assertEquals("确定", ((TextView) find.findViewById(R.id.register_btn)).getText().toString());
        // Calling server() again brings the backend back before the second attempt.
        TestHost.server();
        // The pause puts the second click outside the half-second window in which repeated clicks
        // are ignored.
        UserSteps.pause();
        find.findViewById(R.id.register_btn).performClick();
        TestHost.settle();

        assertEquals("newpass2", u.password);
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After a reset LoginActivity is started with use_type 2; registration starts it with 1.
        assertEquals(2, next.getIntExtra("use_type", 0));
    }

    /**
     * Opens a new change-password screen, enters the given old password and "changed3" in both
     * new-password fields, checks that the button is clickable, submits, settles and returns the
     * screen.
     */
    private static ChangePasswordActivity changeScreen(String old) {
        ChangePasswordActivity c = TestHost.launch(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
        UserSteps.type(c, R.id.old_password_txt, old);
        UserSteps.type(c, R.id.account_txt, "changed3");
        UserSteps.type(c, R.id.password_txt, "changed3");
        assertTrue(c.findViewById(R.id.register_btn).isClickable());
        c.findViewById(R.id.register_btn).performClick();
        TestHost.settle();
        return c;
    }

    @Test
    public void theLoggedInUserChangesThePasswordGivingTheOldOne() {
        User u = UserSteps.account("13800138021", "secret1");
        UserSteps.login("13800138021", "secret1");
        // A wrong old password leaves the stored password as it was, keeps the screen open and
        // shows a dialog.
        ChangePasswordActivity wrong = changeScreen("notmine");
        assertEquals("secret1", u.password);
        assertFalse(wrong.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A second screen given the right old password changes the password and finishes.
        ChangePasswordActivity right = changeScreen("secret1");
        assertEquals("changed3", u.password);
        assertTrue(right.isFinishing());
    }
}
