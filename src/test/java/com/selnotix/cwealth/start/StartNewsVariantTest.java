/*
 * Checks that the news build starts through the splash into MainActivity, with the news, stock,
 * bank and user tabs in that order.
 */
package com.selnotix.cwealth.start;

import com.selnotix.cwealth.TestHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Start of the news variant: run with -Dapp=news -Dtest='*NewsVariantTest'. */
@RunWith(RobolectricTestRunner.class)
public class StartNewsVariantTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Test
    public void launcherShowsSplashThenMainWithTheNewsTabs() {
        // Names and tags are listed in tab-button order.
        StartJobs.checkTabs(Arrays.asList("资讯", "股票", "银行理财", "我的"),
                Arrays.asList("news", "stock", "bank", "user"));
    }
}
