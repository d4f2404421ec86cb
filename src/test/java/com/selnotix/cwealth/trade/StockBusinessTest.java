package com.selnotix.cwealth.trade;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.ui.StockBusinessActivity;
import com.selnotix.cwealth.ui.StockChoiceActivity;
import com.selnotix.stock.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** StockBusinessActivity: quotes, steppers and orders against the simulated account. */
@RunWith(RobolectricTestRunner.class)
public class StockBusinessTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Before
    public void loggedIn() {
        TradeServer.freshAnonymousUser();
        assertTrue(TradeServer.token().length() > 0);
    }

    private static Intent business(String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StockBusinessActivity.class);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    private static String text(StockBusinessActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void quickBuyChoosesAStockAndTheOrderReachesTheServer() {
        ActivityController<StockBusinessActivity> controller = Robolectric.buildActivity(StockBusinessActivity.class,
                business("fast_buy", "fast", "hold_money", "1000000.0")).setup();
        TestHost.settle();
        StockBusinessActivity a = controller.get();
        a.findViewById(R.id.fast_buy_stock_search_ll).performClick();
        StockChoiceActivity choice = (StockChoiceActivity) TestHost.followStarted();
        ((EditText) choice.findViewById(R.id.stock_choice_search_et)).setText("600000");
        TestHost.settle();
        ListView results = choice.findViewById(R.id.stock_choice_stock_list_lv);
        assertEquals("浦发银行(600000)", TestHost.texts(choice).get(2).replace("  row 0: ", ""));
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent back = shadowOf(choice).getNextStartedActivity();
        assertEquals("sh600000", back.getStringExtra("uniq_key"));
        controller.newIntent(back);
        TestHost.settle();

        assertEquals("浦发银行(600000)", text(a, R.id.fast_buy_stock_name));
        assertEquals("10.52", text(a, R.id.stock_price_et));
        ListView book = a.findViewById(R.id.optimal_five_lv);
        assertEquals(10, book.getAdapter().getCount());
        assertTrue(TestHost.texts(a).contains("  row 5: 买1 | 10.51 | 629"));

        a.findViewById(R.id.add_stock_price_ll).performClick();
        assertEquals("10.53", text(a, R.id.stock_price_et));
        a.findViewById(R.id.reduce_stock_price_ll).performClick();
        a.findViewById(R.id.reduce_stock_price_ll).performClick();
        assertEquals("10.51", text(a, R.id.stock_price_et));
        ((EditText) a.findViewById(R.id.stock_price_et)).setText("10.60");
        a.findViewById(R.id.add_stock_num_ll).performClick();
        a.findViewById(R.id.add_stock_num_ll).performClick();
        assertEquals("200", text(a, R.id.stock_num_et));
        ((EditText) a.findViewById(R.id.stock_num_et)).setText("1000");
        a.findViewById(R.id.sell_or_buy_stock_btn).performClick();
        TestHost.settle();

        assertEquals(1000, TradeServer.held("sh600000"));
        double cash = TradeServer.asset().get("available_asset").getAsDouble();
        assertTrue(cash < 1000000 - 10520);
        assertEquals("可用资金:" + cash + "元", text(a, R.id.hold_finance_tv));
        assertEquals("委托已提交", noticeText());
    }

    @Test
    public void aQuantityNotInHundredsGetsTheCodesMessage() {
        StockBusinessActivity a = TestHost.launch(StockBusinessActivity.class,
                business("sell_or_buy", "buy", "uniq_key", "sz000001"));
        ((EditText) a.findViewById(R.id.stock_num_et)).setText("150");
        a.findViewById(R.id.sell_or_buy_stock_btn).performClick();
        TestHost.settle();
        assertEquals("150不是100的整数倍", noticeText());
        assertEquals(0, TradeServer.held("sz000001"));
    }

    @Test
    public void sellingPartOfAHoldingLowersItOnTheServer() {
        TradeServer.order("buy", "sz000858", 300, null);
        StockBusinessActivity a = TestHost.launch(StockBusinessActivity.class,
                business("sell_or_buy", "sell", "uniq_key", "sz000858"));
        assertEquals("持有数量:300/可卖数量:300", text(a, R.id.hold_finance_tv));
        ((EditText) a.findViewById(R.id.stock_num_et)).setText("400");
        a.findViewById(R.id.sell_or_buy_stock_btn).performClick();
        assertEquals("交易数不能大于可卖数300", noticeText());
        ((EditText) a.findViewById(R.id.stock_num_et)).setText("200");
        a.findViewById(R.id.sell_or_buy_stock_btn).performClick();
        TestHost.settle();
        assertEquals(100, TradeServer.held("sz000858"));
        assertEquals("持有数量:100/可卖数量:100", text(a, R.id.hold_finance_tv));
    }

    private static String noticeText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.business_notice_dg_tv)).getText().toString();
    }
}
