/*
 * Drives the settings screen into its feedback and about-us screens and checks what arrives on the
 * server and what the user sees. Each test launches a new SettingActivity, clicks one row and
 * follows the activity that the click started. The feedback tests read the server's feedback list
 * before and after the send button and compare sizes, so entries left there by earlier tests
 * change nothing.
 */
package com.selnotix.cwealth.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.ui.AboutUsActivity;
import com.selnotix.cwealth.ui.FeedbackActivity;
import com.selnotix.cwealth.ui.SettingActivity;
import com.selnotix.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static com.selnotix.cwealth.user.UserSteps.feedbackReceived;
import static com.selnotix.cwealth.user.UserSteps.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6, from the settings screen: feedback goes to the server; about us opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAboutTest {

    /**
     * Each call launches a new SettingActivity, so every test starts from an unused screen.
     */
    private static SettingActivity settings() {
        Application app = RuntimeEnvironment.getApplication();
        return TestHost.launch(SettingActivity.class, new Intent(app, SettingActivity.class));
    }

    /**
     * Clicks the feedback row on a new settings screen and returns the activity it started; the
     * assert fails the test unless that activity is a FeedbackActivity, which also guards the
     * cast.
     */
    private static FeedbackActivity openFeedback() {
        settings().findViewById(R.id.rl_feedback).performClick();
        Activity next = TestHost.followStarted();
        assertTrue(next instanceof FeedbackActivity);
        return (FeedbackActivity) next;
    }

    @Test
    public void feedbackIsSentToServer() {
        FeedbackActivity feedback = openFeedback();
        assertTrue(TestHost.texts(feedback).contains("问题反馈"));
        ((EditText) feedback.findViewById(R.id.feedback_txt)).setText("行情刷新太慢");
        // The typed text is 6 characters long, so the counter against the 140 limit reads (6/140).
        assertTrue(TestHost.texts(feedback).contains("(6/140)"));
        // The count is taken before the click because the server keeps the list across tests in
        // the same JVM; only the difference counts.
        int before = feedbackReceived().size();
        feedback.findViewById(R.id.right_txt_btn).performClick();
        TestHost.settle();

        List<Map<String, String>> received = feedbackReceived();
        assertEquals(before + 1, received.size());
        // The newest entry is the last one in the list, and it must carry the typed text and an
        // app_id beginning with aid=.
        Map<String, String> last = received.get(received.size() - 1);
        assertEquals("行情刷新太慢", last.get("content"));
        assertTrue(last.get("app_id").startsWith("aid="));
        assertTrue(lastToast().contains(feedback.getString(R.string.toast_feedback_success)));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedbackActivity feedback = openFeedback();
        int before = feedbackReceived().size();
        // Send is clicked with the text field left empty.
        feedback.findViewById(R.id.right_txt_btn).performClick();
        TestHost.settle();

        // The list size must be unchanged and the toast must carry the refusal string instead of
        // the success one.
        assertEquals(before, feedbackReceived().size());
        assertTrue(lastToast().contains(feedback.getString(R.string.toast_cannot_feedback)));
    }

    @Test
    public void aboutUsOpensFromSettings() {
        settings().findViewById(R.id.rl_about_us).performClick();
        Activity about = TestHost.followStarted();
        assertTrue(about instanceof AboutUsActivity);
        List<String> texts = TestHost.texts(about);
        assertTrue(texts.contains("关于我们"));
        // The about screen must show its title and the version label exactly as written here.
        assertTrue(texts.contains("版本 1.0"));
    }
}
