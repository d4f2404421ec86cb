/*
 * Tests the account screen for a logged-in user: showing and saving the nickname, choosing an
 * avatar through ChooseImageActivity's gallery and crop steps, and logging out. After
 * UserSteps.freshStart, account creates a user on the server and loggedIn makes it the app's user.
 * Results are checked on the server's User object, in stored preferences and in the server store.
 * Avatar results travel through the static StartupImageCache, which the avatar test clears before
 * and after itself.
 */
package com.selnotix.cwealth.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.StartupImageCache;
import com.selnotix.cwealth.ui.AccountInfoActivity;
import com.selnotix.cwealth.ui.ChooseImageActivity;
import com.selnotix.stock.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.User;

import static com.selnotix.cwealth.user.UserSteps.account;
import static com.selnotix.cwealth.user.UserSteps.loggedIn;
import static com.selnotix.cwealth.user.UserSteps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the account screen shows and saves the account; the avatar is chosen in ChooseImageActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    /** The App's start (anonymous login) finishes before a test logs its own user in. */
    @Before
    public void started() {
        UserSteps.freshStart();
    }

    private static Intent accountIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(app, AccountInfoActivity.class);
    }

    @Test
    public void showsAndSavesAccount() {
        User u = account("13800000301", "secret1");
        loggedIn(u, "老王");
        AccountInfoActivity info = TestHost.launch(AccountInfoActivity.class, accountIntent());
        // The account field shows the phone number the user was created with.
        assertEquals("13800000301", ((TextView) info.findViewById(R.id.tv_account)).getText().toString());
        EditText nickname = info.findViewById(R.id.et_nickname);
        assertEquals("老王", nickname.getText().toString());

        nickname.setText("小王");
        info.findViewById(R.id.tv_save_account).performClick();
        TestHost.settle();

        // Saving updates the server's user and the current preferences, then closes the screen.
        assertEquals("小王", u.displayName);
        assertEquals("小王", SharedPreferencesHolder.getCurrentPreferences().getString("display_name", ""));
        assertTrue(info.isFinishing());
    }

    @Test
    public void avatarChosenFromGalleryIsShown() {
        // Clears the shared cached bitmap, so the assertSame checks below cannot pass on a picture
        // left by another test.
        StartupImageCache.setBitmap(null);
        User u = account("13800000302", "secret1");
        loggedIn(u, "老李");
        TestHost.server();
        // Built through a controller, so the screen can be paused and resumed after the chooser
        // finishes.
        ActivityController<AccountInfoActivity> controller =
                Robolectric.buildActivity(AccountInfoActivity.class, accountIntent()).setup();
        TestHost.settle();
        AccountInfoActivity info = controller.get();
        info.findViewById(R.id.iv_account_avatar).performClick();
        Activity chooser = TestHost.followStarted();
        assertTrue(chooser instanceof ChooseImageActivity);

        chooser.findViewById(R.id.gallery_view).performClick();
        ShadowActivity shadow = shadowOf(chooser);
        // The gallery tap starts an ACTION_PICK for a result. The test answers it with a content
        // URI, as a gallery would.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The picked image then goes to a crop request, whose answer carries the bitmap in the
        // "data" extra.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertTrue(chooser.isFinishing());
        // The chooser puts the cropped picture itself into StartupImageCache and finishes.
        assertSame(picture, StartupImageCache.getBitmap());

        // The avatar is checked only after the account screen pauses and resumes, as when the
        // chooser closes.
        controller.pause().resume();
        Drawable avatar = info.findViewById(R.id.iv_account_avatar).getBackground();
        assertTrue(avatar instanceof BitmapDrawable);
        assertSame(picture, ((BitmapDrawable) avatar).getBitmap());
        StartupImageCache.setBitmap(null);
    }

    @Test
    public void logoutEndsTokenAndReturnsToAnonymousUser() {
        User u = account("13800000303", "secret1");
        String token = loggedIn(u, "老赵");
        AccountInfoActivity info = TestHost.launch(AccountInfoActivity.class, accountIntent());
        info.findViewById(R.id.tv_logout).performClick();
        TestHost.settle();

        // Logging out removes the token from the server's store.
        assertNull(store().userByToken(token));
        // The app falls back to an anonymous user, marked "1" in preferences.
        assertEquals("1", PreferenceStore.getPreferences().getString("is_anonymous", ""));
        assertTrue(info.isFinishing());
    }
}
