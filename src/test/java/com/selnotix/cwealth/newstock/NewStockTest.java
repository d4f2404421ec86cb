package com.selnotix.cwealth.newstock;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.portfolio.ui.NewStockRecentEarningsActivity;
import com.selnotix.cwealth.portfolio.ui.NewStockStragegyActivity;
import com.selnotix.cwealth.portfolio.ui.NewStockThreeTabActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.stock.R;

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

/**
 * The new-stock screens opened from the market tab: the list and its sorting, the calculator and
 * the strategy it saves, and the recent earnings.
 */
@RunWith(RobolectricTestRunner.class)
public class NewStockTest {

    /** Longer than the app's guard against double taps on one view. */
    private static final long CLICK_GAP_MS = 600;

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static int rowOf(List<String> texts, String name) {
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).startsWith("  row ") && texts.get(i).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listTabSortsByPriceBothWays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockThreeTabActivity.class);
        intent.putExtra("targetTab", "newStockList");
        Activity activity = TestHost.launch(NewStockThreeTabActivity.class, intent);
        List<String> texts = TestHost.texts(activity);
        assertTrue(TestHost.screen(activity), rowOf(texts, "海天味业") >= 0);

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
    @SuppressWarnings("unchecked")
    public void calculatorSendsItsFieldsAndTheStrategyIsSaved() {
        // The main screen signs the device in, so the saved strategy is synced to its account.
        TestHost.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockThreeTabActivity.class);
        intent.putExtra("targetTab", "calculator");
        Activity activity = TestHost.launch(NewStockThreeTabActivity.class, intent);
        ((EditText) activity.findViewById(R.id.et_budget)).setText("10");
        ((EditText) activity.findViewById(R.id.et_sh_limit)).setText("3000");
        ((EditText) activity.findViewById(R.id.et_sz_limit)).setText("1500");
        activity.findViewById(R.id.rb_buy).performClick();
        activity.findViewById(R.id.bt_calc).performClick();
        TestHost.settle();

        List<Map<String, String>> calls = TestHost.server().store().state("new_stock_calculations", java.util.ArrayList<Map<String, String>>::new);
        Map<String, String> call = calls.get(calls.size() - 1);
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
        assertEquals(1, UserSettingsManager.getInstance().getNewStockCalendarList().size());
        // The sync queue sends one request at a time, so earlier settings changes may go first.
        boolean synced = false;
        for (int i = 0; i < 40 && !synced; i++) {
            TestHost.settle();
            for (User user : TestHost.server().store().users().values()) {
                synced |= user.newStockStrategy != null && user.newStockStrategy.has("expire_date");
            }
        }
        assertTrue("strategy not synced", synced);
        Activity calendar = TestHost.followStarted();
        assertEquals(NewStockThreeTabActivity.class, calendar.getClass());
    }

    @Test
    public void calculatorRefusesAShanghaiQuotaOffTheLot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockThreeTabActivity.class);
        intent.putExtra("targetTab", "calculator");
        Activity activity = TestHost.launch(NewStockThreeTabActivity.class, intent);
        List<Map<String, String>> calls = TestHost.server().store().state("new_stock_calculations", java.util.ArrayList<Map<String, String>>::new);
        int before = calls.size();
        ((EditText) activity.findViewById(R.id.et_budget)).setText("10");
        ((EditText) activity.findViewById(R.id.et_sh_limit)).setText("3500");
        ((EditText) activity.findViewById(R.id.et_sz_limit)).setText("1500");
        activity.findViewById(R.id.bt_calc).performClick();
        TestHost.settle();
        assertEquals(before, calls.size());
        assertEquals(activity.getResources().getColor(R.color.stock_red),
                ((android.widget.TextView) activity.findViewById(R.id.tv_sh_error)).getCurrentTextColor());
        assertEquals(null, TestHost.followStarted());
    }

    @Test
    public void recentEarningsListTheListedStocks() {
        Activity activity = TestHost.launch(NewStockRecentEarningsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewStockRecentEarningsActivity.class));
        List<String> texts = TestHost.texts(activity);
        assertTrue(TestHost.screen(activity), texts.stream().anyMatch(t -> t.startsWith("  row 0")));
    }
}
