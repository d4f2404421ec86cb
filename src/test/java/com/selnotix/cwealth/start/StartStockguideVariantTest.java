/*
 * Checks that the stockguide build starts through the splash into MainActivity, with its guide,
 * stock, news and user tabs in that order.
 */
package com.selnotix.cwealth.start;

import com.selnotix.cwealth.TestHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Start of the stockguide variant: run with -Dapp=stockguide -Dtest='*StockguideVariantTest'. */
@RunWith(RobolectricTestRunner.class)
public class StartStockguideVariantTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Test
    public void launcherShowsSplashThenMainWithTheStockguideTabs() {
        // Names and tags are listed in tab-button order.
        StartJobs.checkTabs(Arrays.asList("炒股指南", "股票", "资讯", "我的"),
                Arrays.asList("stockguide", "stock", "news", "user"));
    }
}
