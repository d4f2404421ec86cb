/*
 * Checks that the stocksimulator build starts through the splash into MainActivity, with its
 * simulation, stock, news and user tabs in that order.
 */
package com.selnotix.cwealth.start;

import com.selnotix.cwealth.TestHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Start of the stocksimulator variant: run with -Dapp=stocksimulator -Dtest='*StocksimulatorVariantTest'. */
@RunWith(RobolectricTestRunner.class)
public class StartStocksimulatorVariantTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Test
    public void launcherShowsSplashThenMainWithTheStocksimulatorTabs() {
        // Names and tags are listed in tab-button order.
        StartJobs.checkTabs(Arrays.asList("模拟账户", "股票", "资讯", "我的"),
                Arrays.asList("simulation", "stock", "news", "user"));
    }
}
