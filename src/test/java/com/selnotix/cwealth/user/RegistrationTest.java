/*
 * Registers accounts by phone and by e-mail on the screens the login screen opens, and checks that
 * the terms page opens. Registration takes two steps. requestCode taps the code button and reads
 * the code the server stored for that account and the event "1000". The test then types that code
 * back together with a password. Results are checked in the server's store and in the intents
 * started afterwards, so they do not depend on how the screens draw them.
 */
package com.selnotix.cwealth.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.ui.EmailRegisterActivity;
import com.selnotix.cwealth.ui.LoginActivity;
import com.selnotix.cwealth.ui.PhoneRegisterActivity;
import com.selnotix.cwealth.ui.UseAgreementActivity;
import com.selnotix.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.User;

import static com.selnotix.cwealth.user.UserSteps.account;
import static com.selnotix.cwealth.user.UserSteps.store;
import static com.selnotix.cwealth.user.UserSteps.type;
import static com.selnotix.cwealth.user.UserSteps.vcode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: registration by phone (code sent, then registered with it), by e-mail, the terms. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /** The registration screen as the login screen's 注册 button opens it. */
    private static PhoneRegisterActivity openFromLogin() {
        // The login screen's register button must start PhoneRegisterActivity; the assert fails
        // the test otherwise and guards the cast.
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = TestHost.launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(R.id.register_btn).performClick();
        Activity next = TestHost.followStarted();
        assertTrue(next instanceof PhoneRegisterActivity);
        return (PhoneRegisterActivity) next;
    }

    private static String toastText(Activity a) {
        // The registration screens write their messages into this text view, so the tests read it
        // here and not from a system toast.
        return ((TextView) a.findViewById(R.id.tv_password_toast)).getText().toString();
    }

    /** Sends a code to the account, as the 获取验证码 button does, and returns the code sent. */
    private static String requestCode(Activity a, String account, String event) {
        type(a, R.id.account_txt, account);
        TextView codeButton = a.findViewById(R.id.security_code_btn);
        // The code button is clickable only for an account the screen accepts, so an account the
        // screen rejects fails here before any request is sent.
        assertTrue(codeButton.isClickable());
        codeButton.performClick();
        TestHost.settle();
        // Returns null when the server sent no code for this account and event;
        // invalidPhoneOrTakenAccountGetsNoCode depends on that.
        return vcode(account, event);
    }

    @Test
    public void phoneRegistrationSendsCodeAndRegisters() {
        PhoneRegisterActivity reg = openFromLogin();
        assertTrue(TestHost.texts(reg).contains("注册 - 使用手机号"));

        String code = requestCode(reg, "13800000101", "1000");
        assertNotNull(code);
        assertEquals("验证码已发送", toastText(reg));

        type(reg, R.id.security_code_txt, code);
        type(reg, R.id.password_txt, "secret1");
        TextView register = reg.findViewById(R.id.register_btn);
        assertTrue(register.isClickable());
        register.performClick();
        TestHost.settle();

        // The user must exist in the store with the typed password and must not be marked
        // anonymous.
        User u = store().user("13800000101");
        assertNotNull(u);
        assertEquals("secret1", u.password);
        assertFalse(u.anonymous);
        assertTrue(reg.isFinishing());
        // The next activity started from the application must be LoginActivity, given the new
        // account and use_type 1.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000101", login.getStringExtra("account"));
        assertEquals(1, login.getIntExtra("use_type", 0));
    }

    @Test
    public void wrongCodeShowsServerMessageAndRegistersNobody() {
        PhoneRegisterActivity reg = openFromLogin();
        String code = requestCode(reg, "13800000102", "1000");
        // Types a code that cannot match the one sent: 000000, or 111111 if 000000 was the code
        // sent.
        type(reg, R.id.security_code_txt, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.password_txt, "secret1");
        reg.findViewById(R.id.register_btn).performClick();
        TestHost.settle();

        assertEquals("验证码错误", toastText(reg));
        // Nobody is registered, and the button is back to 注册 and clickable, so the user can try
        // again.
        assertNull(store().user("13800000102"));
        assertEquals("注册", ((TextView) reg.findViewById(R.id.register_btn)).getText().toString());
        assertTrue(reg.findViewById(R.id.register_btn).isClickable());
    }

    @Test
    public void invalidPhoneOrTakenAccountGetsNoCode() {
        PhoneRegisterActivity reg = openFromLogin();
        // "12345" is not accepted as a phone number, so the code button stays unclickable.
        type(reg, R.id.account_txt, "12345");
        assertFalse(reg.findViewById(R.id.security_code_btn).isClickable());

        // Registering the account first makes it taken. Asking for a code then stores none, shows
        // the server's taken message and leaves the button on its 获取验证码 label.
        account("13800000103", "secret1");
        requestCode(reg, "13800000103", "1000");
        assertNull(vcode("13800000103", "1000"));
        assertEquals("该帐号已被注册", toastText(reg));
        assertEquals("获取验证码", ((TextView) reg.findViewById(R.id.security_code_btn)).getText().toString());
    }

    @Test
    public void emailRegistrationRegistersByEmail() {
        Application app = RuntimeEnvironment.getApplication();
        EmailRegisterActivity reg = TestHost.launch(EmailRegisterActivity.class, new Intent(app, EmailRegisterActivity.class));
        assertTrue(TestHost.texts(reg).contains("注册 - 使用邮箱"));

        // On the e-mail screen a phone number does not enable the code button; the e-mail address
        // below does.
        type(reg, R.id.account_txt, "13800000104");
        assertFalse(reg.findViewById(R.id.security_code_btn).isClickable());

        String code = requestCode(reg, "reg104@example.com", "1000");
        assertNotNull(code);
        type(reg, R.id.security_code_txt, code);
        type(reg, R.id.password_txt, "secret1");
        reg.findViewById(R.id.register_btn).performClick();
        TestHost.settle();

        assertNotNull(store().user("reg104@example.com"));
        assertTrue(reg.isFinishing());
    }

    @Test
    public void termsOpenFromRegistration() {
        PhoneRegisterActivity reg = openFromLogin();
        reg.findViewById(R.id.use_agreement_btn).performClick();
        Activity terms = TestHost.followStarted();
        assertTrue(terms instanceof UseAgreementActivity);
        assertTrue(TestHost.texts(terms).contains("协议和条款"));
        WebView web = terms.findViewById(R.id.wv_details);
        // Only the end of the URL loaded into the WebView is checked, so the host part may be
        // anything.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/service_term.php"));
    }
}
