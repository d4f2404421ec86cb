/*
 * Drives the main screen's simulation tab against the test server, with a new anonymous account
 * before each test. Each test changes the account directly through TradeServer over HTTP, then
 * opens the tab with simulationTab and compares what the screens show with what the server
 * reports. The first test refreshes the holdings. The second gives the trend chart's GL renderer
 * its size by hand through MarginTopsTest.surface and reads the renderer's private fields by
 * reflection. The third follows quick buy into the stock chooser and hands the chosen stock back
 * to the same StockBusinessActivity through newIntent.
 */
package com.selnotix.cwealth.trade;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineBaseEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.graphics.model.data.ChartData;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.StockBusinessActivity;
import com.selnotix.cwealth.ui.StockChoiceActivity;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.selnotix.cwealth.trade.MarginTopsTest.field;
import static com.selnotix.cwealth.trade.MarginTopsTest.surface;
import static com.selnotix.cwealth.trade.StockBusinessTest.noticeText;
import static com.selnotix.cwealth.trade.StockBusinessTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stocksimulator variant's 模拟账户 tab (AssetFragment): the user's assets and holdings from the
 * server, the trend chart of the account's daily totals (TradeRecordFragment) and quick buy. Run with -Dapp=stocksimulator -Dtest='*StocksimulatorVariantTest'.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetStocksimulatorVariantTest {

    /**
     * Starts the test server once for the whole class, before any screen asks it for data.
     */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Before
    public void newAccount() {
        // Each test starts with a newly registered user, so the account has exactly 1000000.00 of
        // cash and no holdings.
        TradeServer.freshAnonymousUser();
    }

    /**
     * Opens the launcher activity and taps the first tab. Settling lets the fragment's requests to
     * the server finish before callers read its views.
     */
    private static MainActivity simulationTab() {
        MainActivity main = (MainActivity) TestHost.launch(TestHost.launcherIntent());
        ((RadioButton) main.findViewById(R.id.rb_tab1)).performClick();
        TestHost.settle();
        return main;
    }

    @Test
    public void theSimulationTabShowsTheAccountAndRefreshesItsHoldings() {
        MainActivity main = simulationTab();
        // The tab's fragment is found by its tag "simulation". Its root view holds the refresh
        // button that is tapped below.
        View asset = main.getSupportFragmentManager().findFragmentByTag("simulation").getView();
        List<String> shown = TestHost.texts(main);
        // A fresh account shows its starting total and the empty-holdings text. After settling, no
        // refresh message may remain.
        assertTrue(String.valueOf(shown), shown.containsAll(List.of("总资产", "1000000.00元", "暂无持仓")));
        assertFalse(shown.contains("正在刷新…"));

        // The purchase is a market order, because price is null. It goes straight to the server,
        // so the tab stays stale until the refresh button asks again.
        TradeServer.order("buy", "sh600519", 100, null);
        // The refresh button ignores a tap that follows another (the tab) within half a second.
        SystemClock.sleep(600);
        // Settling after the click waits for the server's answer before the texts are read again.
        asset.findViewById(R.id.right_btn).performClick();
        TestHost.settle();
        shown = TestHost.texts(main);
        // List rows appear in TestHost.texts prefixed with their position, so the whole text is
        // joined and searched for the first holding's name and code.
        assertTrue(String.valueOf(shown), String.join("\n", shown).contains("  row 0: 贵州茅台 | 600519 | "));
        assertFalse(shown.contains("暂无持仓"));
        assertTrue(String.valueOf(shown), shown.contains("168000.00元"));
    }

    @Test
    public void theTrendChartDrawsTheAccountsDailyTotal() throws Exception {
        // The purchase happens before the tab opens, so the account's first day already includes
        // the holding. The total is read back from the server for comparison.
        TradeServer.order("buy", "sh601398", 1000, null);
        float total = TradeServer.asset().get("total_asset").getAsFloat();
        MainActivity main = simulationTab();
        View trend = main.getSupportFragmentManager().findFragmentByTag("simulation").getView()
                .findViewById(R.id.fl_trend_image);
        // surface gives the renderer a 480 by 240 size, as a real GL surface would, and waits for
        // its chart renderer to exist.
        GLRenderer renderer = surface((ViewGroup) trend.findViewById(R.id.ll_chart_layout), 480, 240);
        // klineData is a private field of the renderer, reached through MarginTopsTest.field.
        KLineBaseEntity<?> days = (KLineBaseEntity<?>) field(renderer, "klineData");
        assertNotNull("no days reached the trend chart", days);
        // an account opened today has one day: today's total after the purchase and its fees
        assertEquals(1, days.getKLineArray().size());
        // The day's total is carried in kline.asset of its Mash. A tolerance of 0.01 absorbs float
        // rounding.
        assertEquals(total, ((Mash) days.getKLineArray().get(0)).kline.asset, 0.01f);
        assertTrue(total < 1000000);
        // the axis is centred on the day's total: from twice the total down to 0
        List<String> axis = new ArrayList<>();
        // The axis labels come from the chart renderer's processed data. Indexes 0, 2 and 4 are
        // checked, so at least five labels are expected.
        for (TextLabel label : ((ChartData) field(field(renderer, "chartRenderer"), "processedData"))
                .getUpperLeftData().getLabelGroup().getLabels()) {
            axis.add(label.getText());
        }
        // Example: with a total of 990000, the labels read formatPrice(1980000)+"元",
        // formatPrice(990000)+"元" and "0.00元", from top to middle to bottom.
        assertEquals(List.of(NumberFormatter.formatPrice(2 * total) + "元", NumberFormatter.formatPrice(total) + "元", "0.00元"),
                List.of(axis.get(0), axis.get(2), axis.get(4)));
        // the drawn frame becomes the picture of the chart area
        renderer.onDrawFrame(null);
        TestHost.settle();
        assertNotNull(((ImageView) trend.findViewById(R.id.iv_bitmap)).getDrawable());
    }

    @Test
    public void quickBuyShowsTheCashChoosesAStockAndTheOrderReachesTheServer() {
        MainActivity main = simulationTab();
        // Clears intents started earlier, so getNextStartedActivity returns the one started by the
        // quick buy tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.tv_quick_buy).performClick();
        // The started intent is built into a controller instead of passed to TestHost.launch. That
        // keeps a handle for delivering the chooser's answer later with newIntent.
        ActivityController<StockBusinessActivity> controller = Robolectric.buildActivity(StockBusinessActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        TestHost.settle();
        StockBusinessActivity a = controller.get();
        // A fresh account offers its full cash for buying.
        assertEquals("可用资金:1000000.00元", text(a, R.id.hold_finance_tv));
        a.findViewById(R.id.fast_buy_stock_search_ll).performClick();
        StockChoiceActivity choice = (StockChoiceActivity) TestHost.followStarted();
        ((EditText) choice.findViewById(R.id.stock_choice_search_et)).setText("600000");
        TestHost.settle();
        ListView results = choice.findViewById(R.id.stock_choice_stock_list_lv);
        // Index 2 of the chooser's texts is the first result row. The row prefix is removed before
        // comparing.
        assertEquals("浦发银行(600000)", TestHost.texts(choice).get(2).replace("  row 0: ", ""));
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        // Picking a result starts an intent carrying the chosen uniq_key. The test delivers that
        // intent to the existing business screen, not to a new one.
        Intent back = shadowOf(choice).getNextStartedActivity();
        assertEquals("sh600000", back.getStringExtra("uniq_key"));
        controller.newIntent(back);
        TestHost.settle();

        assertEquals("浦发银行(600000)", text(a, R.id.fast_buy_stock_name));
        // The price field is filled from the stock's quote.
        assertEquals("10.52", text(a, R.id.stock_price_et));
        ListView book = a.findViewById(R.id.optimal_five_lv);
        // The order book has ten rows, and row 5 holds the best bid 买1 at 10.51 for 629.
        assertEquals(10, book.getAdapter().getCount());
        assertTrue(TestHost.texts(a).contains("  row 5: 买1 | 10.51 | 629"));

        // The price steppers move by 0.01: 10.52 goes up to 10.53, then two taps down reach 10.51.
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

        // The whole order was filled on the server.
        assertEquals(1000, TradeServer.held("sh600000"));
        double cash = TradeServer.asset().get("available_asset").getAsDouble();
        // Cash must have dropped by more than 1000 × 10.52 = 10520.
        assertTrue(cash < 1000000 - 10520);
        // The label prints the server's cash with Double's own toString, so it must match the
        // answer read after the order.
        assertEquals("可用资金:" + cash + "元", text(a, R.id.hold_finance_tv));
        // After submitting, the notice dialog confirms the order.
        assertEquals("委托已提交", noticeText());
    }
}
