/*
 * Checks the settings screen's two switches and its check-version flow in one test. The server is
 * told of a newer release. The device's package manager is made to see the downloaded file as this
 * app, carrying the same signatures, so the update path goes as far as the install offer. Switch
 * state is checked both in the preference files and on a second launch of the screen. The version
 * check is followed through its dialog until the install button becomes enabled.
 */
package com.selnotix.cwealth.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.Button;
import android.widget.Switch;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.ui.SettingActivity;
import com.selnotix.stock.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: the push and update-on-Wi-Fi switches persist; check version reads the update
 * file from the server, downloads the newer package and offers to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Before
    public void started() {
        UserSteps.freshStart();
    }

    private static SettingActivity settings() {
        return TestHost.launch(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    @Test
    public void theSwitchesPersistAndCheckVersionDownloadsTheNewPackage() throws IOException {
        // the server announces release 2 (the app is 1), read when the app resumes; the device reads
        // the package as this app, signed alike
        UserRoutes.Release release = TestHost.server().store().state(UserRoutes.RELEASE, UserRoutes.Release::new);
        release.version = 2;
        release.minVersion = 1;
        release.content = "cwealth release 2 package";
        Context app = RuntimeEnvironment.getApplication();
        // The expected download path: the autoupdate directory, with the file named by the
        // release's md5 plus .apk.
        File apk = new File(app.getDir("autoupdate", 0), release.md5() + ".apk");
        Signature[] signed = {new Signature("cafe")};
        // The same Signature is set on the installed package and on the archive info at the apk
        // path, so both read as this package, signed alike.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signed;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signed;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        SettingActivity s = settings();
        Switch push = s.findViewById(R.id.st_notification);
        Switch wifi = s.findViewById(R.id.st_update_in_wifi);
        // Both switches start on in a fresh state.
        assertTrue(push.isChecked());
        assertTrue(wifi.isChecked());
        push.performClick();
        wifi.performClick();
        // One click each turns both off, which is written to two keys in PreferenceStore and to
        // useWifi in the autoupdate preferences file.
        assertFalse(PreferenceStore.getPreferences().getBoolean("push_switch", true));
        assertFalse(PreferenceStore.getPreferences().getBoolean("update_only_in_wifi", true));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("autoupdate", 0).getBoolean("useWifi", true));
        // A second screen must read the stored values back as off.
        SettingActivity again = settings();
        assertFalse(((Switch) again.findViewById(R.id.st_notification)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.st_update_in_wifi)).isChecked());

        again.findViewById(R.id.rl_check_version).performClick();
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(check.isShowing());
        assertEquals("检测新版本", shadowOf(check).getTitle().toString());

        // the download ends with a chmod that the app waits on for up to 10 s
        Button install = check.getButton(DialogInterface.BUTTON_POSITIVE);
        // Settles repeatedly until install is enabled or 20 s have passed, twice the chmod wait;
        // if time runs out, the message assert below fails.
        for (long end = System.currentTimeMillis() + 20_000; !install.isEnabled() && System.currentTimeMillis() < end; ) {
            TestHost.settle();
        }
        assertEquals("升级包已经就绪启动更新", shadowOf(check).getMessage().toString());
        // The file on disk must hold exactly the release content the server served.
        assertEquals(release.content, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        install.performClick();
        TestHost.settle();
        // Install must start an ACTION_VIEW intent whose data is the file Uri of the downloaded
        // apk.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(apk), view.getData());
    }
}
