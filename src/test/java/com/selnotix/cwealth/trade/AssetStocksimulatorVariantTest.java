package com.selnotix.cwealth.trade;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.RadioButton;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.SplashActivity;
import com.selnotix.stock.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stocksimulator variant's 模拟账户 tab (AssetFragment): the user's assets and holdings from the
 * server. Run with -Dapp=stocksimulator -Dtest='*StocksimulatorVariantTest'.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetStocksimulatorVariantTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Test
    public void theSimulationTabShowsTheAccountAndRefreshesItsHoldings() {
        Activity splash = TestHost.launch(SplashActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        TestHost.advance(Duration.ofSeconds(4));
        MainActivity main = (MainActivity) TestHost.followStarted();
        ((RadioButton) main.findViewById(R.id.rb_tab1)).performClick();
        TestHost.settle();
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
}
