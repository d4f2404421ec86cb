package com.selnotix.cwealth.trade;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineBaseEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.stock.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.selnotix.cwealth.trade.MarginTopsTest.field;
import static com.selnotix.cwealth.trade.MarginTopsTest.surface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The stocksimulator variant's 模拟账户 tab (AssetFragment): the user's assets and holdings from the
 * server, and the trend chart of the account's daily totals (TradeRecordFragment). Run with -Dapp=stocksimulator -Dtest='*StocksimulatorVariantTest'.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetStocksimulatorVariantTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Before
    public void newAccount() {
        TradeServer.freshAnonymousUser();
    }

    private static MainActivity simulationTab() {
        MainActivity main = (MainActivity) TestHost.launch(TestHost.launcherIntent());
        ((RadioButton) main.findViewById(R.id.rb_tab1)).performClick();
        TestHost.settle();
        return main;
    }

    @Test
    public void theSimulationTabShowsTheAccountAndRefreshesItsHoldings() {
        MainActivity main = simulationTab();
        View asset = main.getSupportFragmentManager().findFragmentByTag("simulation").getView();
        List<String> shown = TestHost.texts(main);
        assertTrue(String.valueOf(shown), shown.containsAll(List.of("总资产", "1,000,000.00元", "暂无持仓")));
        assertFalse(shown.contains("正在刷新…"));

        TradeServer.order("buy", "sh600519", 100, null);
        // The refresh button ignores a tap that follows another (the tab) within half a second.
        SystemClock.sleep(600);
        asset.findViewById(R.id.right_btn).performClick();
        TestHost.settle();
        shown = TestHost.texts(main);
        assertTrue(String.valueOf(shown), String.join("\n", shown).contains("  row 0: 贵州茅台 | 600519 | "));
        assertFalse(shown.contains("暂无持仓"));
        assertTrue(String.valueOf(shown), shown.contains("168,000.00元"));
    }

    @Test
    public void theTrendChartDrawsTheAccountsDailyTotal() throws Exception {
        TradeServer.order("buy", "sh601398", 1000, null);
        float total = TradeServer.asset().get("total_asset").getAsFloat();
        MainActivity main = simulationTab();
        View trend = main.getSupportFragmentManager().findFragmentByTag("simulation").getView()
                .findViewById(R.id.fl_trend_image);
        GLRenderer renderer = surface((ViewGroup) trend.findViewById(R.id.ll_chart_layout), 480, 240);
        KLineBaseEntity<?> days = (KLineBaseEntity<?>) field(renderer, "klineData");
        assertNotNull("no days reached the trend chart", days);
        // an account opened today has one day: today's total after the purchase and its fees
        assertEquals(1, days.getKLineArray().size());
        assertEquals(total, ((Mash) days.getKLineArray().get(0)).kline.asset, 0.01f);
        assertTrue(total < 1000000);
        // the drawn frame becomes the picture of the chart area
        renderer.onDrawFrame(null);
        TestHost.settle();
        assertNotNull(((ImageView) trend.findViewById(R.id.iv_bitmap)).getDrawable());
    }
}
