/*
 * Walks from the launcher through the market tab to the new-stock screens and checks them against
 * the test server's data: sorting the list by price, rows staying single after a pause and resume,
 * the calculator's request, the strategy it saves and syncs, a calculation the server refuses, and
 * a Shanghai quota refused on the device. Rows are read from the text lines TestHost.texts
 * produces, picked by the "  row " prefix and a stock's name, and order is checked by comparing
 * their indices. The app drops taps on one view that come too close together, so the helpers sleep
 * for CLICK_GAP_MS between them.
 */
package com.selnotix.cwealth.newstock;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.portfolio.ui.NewStockStragegyActivity;
import com.selnotix.cwealth.portfolio.ui.NewStockThreeTabActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.stock.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-stock screens opened from the market tab's 新股申购 block (the shipped data has a stock
 * issuing today): the list and its sorting, the calculator and the strategy it saves.
 */
@RunWith(RobolectricTestRunner.class)
public class NewStockTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    /** Longer than the app's guard against double taps on one view. */
    private static final long CLICK_GAP_MS = 600;

    private static void pause(long ms) {
        // Sleeps in real time; if interrupted, the interrupt flag is set again on the thread
        // rather than lost.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Index of the first row line whose text contains name, or -1 when none does, which is why
     * presence is checked with >= 0.
     */
    private static int rowOf(List<String> texts, String name) {
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).startsWith("  row ") && texts.get(i).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    /** From the launcher: the 行情 tab, its 新股申购 block, then the header tab that reads label. */
    private static Activity newStocks(String label) {
        MainActivity main = (MainActivity) TestHost.launch(TestHost.launcherIntent());
        // rb_tab2 is the market tab, whose fragment is tagged market.
        main.findViewById(R.id.rb_tab2).performClick();
        TestHost.settle();
        // Waits out the click guard before the next tap.
        pause(CLICK_GAP_MS);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the splash over it
        main.getSupportFragmentManager().findFragmentByTag("market").getView().findViewById(R.id.ll_new_stock).performClick();
        Activity activity = TestHost.followStarted();
        // The started activity must be the three-tab screen; the main screen's text is the failure
        // message.
        assertTrue(TestHost.screen(main), activity instanceof NewStockThreeTabActivity);
        for (int id : new int[] {R.id.bt_tab1, R.id.bt_tab2, R.id.bt_tab3}) {
            Button tab = (Button) activity.findViewById(id);
            // Only a visible header tab whose text equals label is tapped, and the method returns
            // after that first match; when no tab matches, the error carries the screen's text.
            if (tab.isShown() && label.contentEquals(tab.getText())) {
                tab.performClick();
                TestHost.settle();
                return activity;
            }
        }
        throw new AssertionError("no tab " + label + "\n" + TestHost.screen(activity));
    }

    @Test
    public void listTabSortsByPriceBothWays() {
        Activity activity = newStocks("新股");
        List<String> texts = TestHost.texts(activity);
        assertTrue(TestHost.screen(activity), rowOf(texts, "海天味业") >= 0);

        // The first tap on the price header sorts one way, seen in the relative row positions of
        // two stocks; after the pause a second tap must reverse them.
        activity.findViewById(R.id.rl_price).performClick();
        TestHost.settle();
        texts = TestHost.texts(activity);
        assertTrue(TestHost.screen(activity), rowOf(texts, "宝钢包装") < rowOf(texts, "全志科技"));

        // A second tap on the same header right away is taken as a double tap and dropped.
        pause(CLICK_GAP_MS);
        activity.findViewById(R.id.rl_price).performClick();
        TestHost.settle();
        texts = TestHost.texts(activity);
        assertTrue(TestHost.screen(activity), rowOf(texts, "全志科技") < rowOf(texts, "宝钢包装"));
    }

    @Test
    public void comingBackToTheTabsShowsEachStockOnce() {
        Activity activity = newStocks("新股");
        // Pausing and resuming stands for leaving the screen and coming back; whatever the screen
        // reloads on resume must not add a second copy of the stock's row.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        TestHost.settle();
        int rows = 0;
        for (String text : TestHost.texts(activity)) {
            rows += text.startsWith("  row ") && text.contains("海天味业") ? 1 : 0;
        }
        assertEquals(TestHost.screen(activity), 1, rows);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void calculatorSendsItsFieldsAndTheStrategyIsSaved() {
        // The main screen signs the device in, so the saved strategy is synced to its account.
        Activity activity = newStocks("计算器");
        ((EditText) activity.findViewById(R.id.et_budget)).setText("10");
        ((EditText) activity.findViewById(R.id.et_sh_limit)).setText("3000");
        ((EditText) activity.findViewById(R.id.et_sz_limit)).setText("1500");
        activity.findViewById(R.id.rb_buy).performClick();
        activity.findViewById(R.id.bt_calc).performClick();
        TestHost.settle();

        // The server keeps every calculation request it got; state creates the list when none
        // exists, and the last entry is taken because earlier tests may have added their own.
        List<Map<String, String>> calls = TestHost.server().store().state("new_stock_calculations", java.util.ArrayList<Map<String, String>>::new);
        Map<String, String> call = calls.get(calls.size() - 1);
        // A budget typed as 10 arrives as base 100000, so the field is multiplied by 10000 before
        // sending; the two limits go as typed, and with rb_buy tapped no_gei is 0.
        assertEquals("100000", call.get("base"));
        assertEquals("3000", call.get("sh_limit"));
        assertEquals("1500", call.get("sz_limit"));
        assertEquals("0", call.get("no_gei"));

        Activity strategy = TestHost.followStarted();
        assertNotNull(strategy);
        assertEquals(NewStockStragegyActivity.class, strategy.getClass());
        // The expected wins keep their decimals, e.g. 0.35签.
        assertTrue(TestHost.screen(strategy), TestHost.screen(strategy).matches("(?s).*\\n\\s*\\d+\\.\\d\\d签\\n.*"));

        strategy.findViewById(R.id.btn_save).performClick();
        TestHost.settle();
        // Saving stores exactly one strategy in the local settings.
        assertEquals(1, UserSettingsManager.getInstance().getNewStockCalendarList().size());
        // The sync queue sends one request at a time, so earlier settings changes may go first.
        boolean synced = false;
        // Polls for up to 40 settles and scans every user record, since the test does not pick the
        // account; a stored strategy that has expire_date counts as synced.
        for (int i = 0; i < 40 && !synced; i++) {
            TestHost.settle();
            for (User user : TestHost.server().store().users().values()) {
                synced |= user.newStockStrategy != null && user.newStockStrategy.has("expire_date");
            }
        }
        assertTrue("strategy not synced", synced);
        // After saving, the app goes to the three-tab screen, where the calendar tab is checked.
        Activity calendar = TestHost.followStarted();
        assertEquals(NewStockThreeTabActivity.class, calendar.getClass());
        // the calendar tab lists the saved strategy's stocks under their issue dates, today's first
        List<String> rows = TestHost.texts(calendar);
        // The expected row is built from today's date because the shipped data has a stock issuing
        // today.
        assertTrue(TestHost.screen(calendar), rows.contains("  row 1: " + java.time.LocalDate.now() + " | 海天味业(603288) | 15.60 | 3000"));
    }

    @Test
    public void aCalculationTheServerRefusesLetsTheUserCalculateAgain() {
        Activity activity = newStocks("计算器");
        ((EditText) activity.findViewById(R.id.et_budget)).setText("10");
        // a whole number of lots, but more than the server takes
        ((EditText) activity.findViewById(R.id.et_sh_limit)).setText("3000000000");
        ((EditText) activity.findViewById(R.id.et_sz_limit)).setText("1500");
        activity.findViewById(R.id.bt_calc).performClick();
        TestHost.settle();
        Button calc = (Button) activity.findViewById(R.id.bt_calc);
        // After the refusal the button shows its normal label and is clickable again, and no
        // strategy screen has started.
        assertEquals("计算", calc.getText().toString());
        assertTrue(calc.isClickable());
        assertEquals(null, TestHost.followStarted());
    }

    @Test
    public void calculatorRefusesAShanghaiQuotaOffTheLot() {
        Activity activity = newStocks("计算器");
        List<Map<String, String>> calls = TestHost.server().store().state("new_stock_calculations", java.util.ArrayList<Map<String, String>>::new);
        int before = calls.size();
        ((EditText) activity.findViewById(R.id.et_budget)).setText("10");
        ((EditText) activity.findViewById(R.id.et_sh_limit)).setText("3500");
        ((EditText) activity.findViewById(R.id.et_sz_limit)).setText("1500");
        activity.findViewById(R.id.bt_calc).performClick();
        TestHost.settle();
        // 3500 is refused before any request is made: the server's list of calculations keeps its
        // size, the Shanghai error text turns red and nothing starts, while 3000 in the other
        // tests goes through.
        assertEquals(before, calls.size());
        assertEquals(activity.getResources().getColor(R.color.stock_red),
                ((android.widget.TextView) activity.findViewById(R.id.tv_sh_error)).getCurrentTextColor());
        assertEquals(null, TestHost.followStarted());
    }
}
