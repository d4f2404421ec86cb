/*
 * Follows one bank product from its page into the stare list and back out, against the test
 * server. productPage plays the page's side of the JavaScript bridge, and the page's right header
 * button opens SetFocusActivity, where Back stores the product with three reminder alarms. The
 * tests then check the stored item through UserSettingsManager, the server's copy through
 * serverHas, and the alarms and the notification through Robolectric shadows. They also check that
 * unfollowing, from the product page or from the focus list, removes them all. newProcessAlarms
 * must run before each test, so the process-wide BankStareCache schedules on the alarm manager
 * whose alarms that test counts.
 */
package com.selnotix.cwealth.bank;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.webkit.WebView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.bean.BankStareItem;
import com.selnotix.cwealth.data.BankStareCache;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.ui.FocusListOfBankFinancingActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.SetFocusActivity;
import com.selnotix.cwealth.ui.WebViewActivity;
import com.selnotix.stock.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staring a bank product from its page, with its reminders, the focus list (opened empty), the reminder alarm, and unfollowing. */
@RunWith(RobolectricTestRunner.class)
public class BankFocusTest {

    /** The server is up before the App starts, so the App's first requests (its anonymous user) reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    /** BankStareCache lives for the process: each test's new App gives it its alarm manager, as a new process would. */
    @Before
    public void newProcessAlarms() {
        // The alarm counts asserted below read the current application's AlarmManager, so the
        // cache is pointed at that application before anything is stared.
        BankStareCache.getInstance().initAlarmManager();
    }

    /** A bank product's page: WebViewActivity loads it and the page reports the product through the bridge (getInfo). */
    private static WebViewActivity productPage() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // The id 20001 is the one the tests later look up with stared(20001) and
        // serverHas("20001").
        open.putExtra("details_id", "20001");
        WebViewActivity page = TestHost.launchAsIs(WebViewActivity.class, open);
        WebView web = (WebView) page.findViewById(R.id.wv_details);
        // The page registers its bridge object under the name nativeBridge; the test takes it from
        // the WebView's shadow instead of running the page's script.
        Object bridge = shadowOf(web).getJavascriptInterface("nativeBridge");
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class);
        // The method is looked up on the bridge's runtime class and made accessible, so the call
        // works even when that class is not public.
        exec.setAccessible(true);
        JSONObject info = new JSONObject();
        info.put("name", "中国银行稳健理财1号");
        info.put("id", "20001");
        // The sale begin date is the earliest of the dates, so its reminder is scheduled first.
        // The three notify texts are what the reminders' notifications show.
        info.put("sale_begin_date", "2027-01-10");
        info.put("sale_end_date", "2027-01-20");
        info.put("invest_begin_date", "2027-01-21");
        info.put("invest_end_date", "2027-06-30");
        info.put("sale_begin_notify_text", "中国银行稳健理财1号今天开售");
        info.put("sale_end_notify_text", "中国银行稳健理财1号今天停售");
        info.put("invest_end_notify_text", "中国银行稳健理财1号今天到期");
        // The third argument is a JSON array that holds the product as one string, not as an
        // object. The first argument is passed as "1" and the second names the bridge method
        // getInfo.
        exec.invoke(bridge, "1", "getInfo", new JSONArray().put(info.toString()).toString());
        return page;
    }

    /** The product page's focus button opens SetFocusActivity with the product. */
    private static Intent setFocusIntentFromProductPage() throws Exception {
        // The right header button is tapped only after getInfo has run, so the screen it starts
        // carries the product.
        productPage().header.getRightButton().performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetFocusActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static BankStareItem stared(int id) {
        // Scans the locally stored stared items by numeric id and returns the first match, or null
        // when the product is not stared. The id is an int here, though the page sends it as a
        // string.
        List<BankStareItem> items = UserSettingsManager.getInstance().getBankStareItems();
        for (BankStareItem item : items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** Whether the stand-in server holds a stared bank product with this id for some user. */
    private static boolean serverHas(String id) {
        // Every user the server stores is searched, because the test does not know which anonymous
        // user the App created. Items without an id are skipped.
        for (stubserver.User user : TestHost.server().store().users().values()) {
            for (com.google.gson.JsonObject o : user.stareItems("1")) {
                if (o.has("id") && o.get("id").getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void unfollowingOnTheProductPageCancelsTheReminders() throws Exception {
        // Pressing Back on the settings screen stores the stare and schedules its three reminders,
        // one per notify text the page sent.
        SetFocusActivity focus = TestHost.launch(SetFocusActivity.class, setFocusIntentFromProductPage());
        focus.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestHost.settle();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());

        // A fresh product page reports the same product, now stared, so its right button asks for
        // confirmation to unfollow.
        WebViewActivity page = productPage();
        // Robolectric's SystemClock.sleep moves its clock forward by 600 ms rather than blocking,
        // before the button is tapped.
        SystemClock.sleep(600);
        page.header.getRightButton().performClick();
        // Confirming in the dialog removes the local stare and cancels all three alarms.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_yes).performClick();
        TestHost.settle();
        assertEquals(null, stared(20001));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void stareWithRemindersListItFireItsAlarmAndUnfollow() throws Exception {
        TestHost.server();
        // 我的 → 我的关注 with nothing stared yet: the empty list
        MainActivity main = TestHost.launchAsIs(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((RadioButton) main.findViewById(R.id.rb_tab4)).performClick();
        TestHost.settle();
        // The user fragment is found by its tag "user", and its my-focus row starts the focus
        // list. The list is built with a controller so the test can pause and resume it later.
        main.getSupportFragmentManager().findFragmentByTag("user").getView().findViewById(R.id.rl_my_focus).performClick();
        ActivityController<FocusListOfBankFinancingActivity> controller = Robolectric.buildActivity(
                FocusListOfBankFinancingActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TestHost.settle();
        FocusListOfBankFinancingActivity list = controller.get();
        // Nothing is stared yet, so the list shows its empty layout.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty_list).getVisibility());
        // Home: the list fetches the settings when it is back
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The broadcast with reason homekey goes out before the pause, as when the Home key closes
        // system dialogs. Per the note above, the list then fetches the settings again when it
        // resumes.
        controller.pause();

        SetFocusActivity focus = TestHost.launchAsIs(SetFocusActivity.class, setFocusIntentFromProductPage());
        assertTrue(TestHost.texts(focus).contains("中国银行稳健理财1号"));
        focus.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestHost.settle();
        assertTrue(focus.isFinishing());
        // After Back, the item is stored with its sale begin reminder on at 2027-01-10 08:30:00,
        // and the server keeps a copy under some user.
        BankStareItem item = stared(20001);
        assertNotNull(item);
        assertEquals(1, item.extra_data.sale_begin_notify_on);
        assertEquals("2027-01-10 08:30:00", item.extra_data.sale_begin_notify_time);
        assertTrue("server keeps the stared product", serverHas("20001"));

        // three reminders: sale begins, sale ends, investment ends
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // Three alarms, one each for the sale begin, sale end and investment end dates.
        assertEquals(3, scheduled.size());

        // the first reminder fires: a notification with the product's text
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        // The alarm fired is the next one scheduled, the sale begin reminder of 2027-01-10, the
        // earliest of the three dates. The single posted notification therefore carries the sale
        // begin text.
        TestHost.settle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("中国银行稳健理财1号今天开售", shadowOf(posted.get(0)).getContentText().toString());

        // back on the focus list it shows; a row opens its settings, where it is unfollowed
        controller.resume();
        // Resuming the paused list reloads it. The adapter counts 2 entries for the one stared
        // product, and position 1 is the product's row, whose view is built and clicked to open
        // its settings.
        TestHost.settle();
        ListView rows = (ListView) list.findViewById(R.id.lv_focus_list);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(TestHost.texts(list).toString().contains("中国银行稳健理财1号"));
        rows.getAdapter().getView(1, null, rows).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetFocusActivity.class.getName(), started.getComponent().getClassName());
        SetFocusActivity settings = TestHost.launchAsIs(SetFocusActivity.class, started);
        // The delete button asks in a dialog. Yes finishes the settings screen, drops both the
        // local stare and the server's copy, and leaves no scheduled alarm.
        settings.findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_dialog_yes).performClick();
        TestHost.settle();
        assertTrue(settings.isFinishing());
        assertEquals(null, stared(20001));
        assertTrue("server dropped the stared product", !serverHas("20001"));
        assertEquals("its reminders are cancelled", 0, shadowOf(alarms).getScheduledAlarms().size());

        // One more pause and resume reloads the list, and with nothing stared the empty layout is
        // back.
        controller.pause().resume();
        TestHost.settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty_list).getVisibility());
    }
}
