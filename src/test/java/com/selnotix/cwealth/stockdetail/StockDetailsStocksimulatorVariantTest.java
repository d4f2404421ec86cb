/*
 * Opens StockDetailsActivity for sh600000 in the simulator build and checks its bottom tabs.
 * rb_tab2 must start StockBusinessActivity with sell_or_buy "buy" and the stock's uniq_key, and
 * rb_tab3 must start it with "sell".
 */
package com.selnotix.cwealth.stockdetail;

import android.content.Intent;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.StockBusinessActivity;
import com.selnotix.stock.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** In the simulator the details screen's bottom tabs open trading for the stock shown. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailsStocksimulatorVariantTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Test
    public void buyAndSellTabsOpenTradingForTheStock() {
        // MainActivity is started first, the way the app reaches the details screen.
        TestHost.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailsActivity.class);
        intent.putExtra("uniq_key", "sh600000");
        intent.putExtra("DerivativeType", 0);
        intent.putExtra("code_for_details", "600000");
        intent.putExtra("name_for_details", "浦发银行");
        intent.putExtra("family_for_details", "sh");
        StockDetailsActivity details = TestHost.launch(StockDetailsActivity.class, intent);
        // Clears what launching started, so the next getNextStartedActivity returns the one the
        // tab click started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        details.findViewById(R.id.rb_tab2).performClick();
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockBusinessActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("buy", buy.getStringExtra("sell_or_buy"));
        assertEquals("sh600000", buy.getStringExtra("uniq_key"));

        details.findViewById(R.id.rb_tab3).performClick();
        // Only the direction is checked for the sell tab.
        assertEquals("sell", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("sell_or_buy"));
    }
}
