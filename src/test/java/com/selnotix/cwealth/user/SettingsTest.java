package com.selnotix.cwealth.user;

import android.app.AlertDialog;
import android.content.Intent;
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


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: the push and update-on-Wi-Fi switches persist; check version opens the update dialog. */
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
    public void theSwitchesPersistAndCheckVersionOpensTheUpdateDialog() {
        SettingActivity s = settings();
        Switch push = s.findViewById(R.id.st_notification);
        Switch wifi = s.findViewById(R.id.st_update_in_wifi);
        assertTrue(push.isChecked());
        assertTrue(wifi.isChecked());
        push.performClick();
        wifi.performClick();
        assertFalse(PreferenceStore.getPreferences().getBoolean("push_switch", true));
        assertFalse(PreferenceStore.getPreferences().getBoolean("update_only_in_wifi", true));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("autoupdate", 0).getBoolean("useWifi", true));
        SettingActivity again = settings();
        assertFalse(((Switch) again.findViewById(R.id.st_notification)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.st_update_in_wifi)).isChecked());

        again.findViewById(R.id.rl_check_version).performClick();
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(check.isShowing());
        assertEquals("检测新版本", shadowOf(check).getTitle().toString());
    }
}
