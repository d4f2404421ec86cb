/*
 * Checks that the finance build starts through the splash into MainActivity with its four tab
 * names and with the fragment tags that stand behind them.
 */
package com.selnotix.cwealth.start;

import com.selnotix.cwealth.TestHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Start of the finance variant: run with -Dapp=finance -Dtest='*FinanceVariantTest'. */
@RunWith(RobolectricTestRunner.class)
public class StartFinanceVariantTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Test
    public void launcherShowsSplashThenMainWithTheFinanceTabs() {
        // Tags are given in the same tab order as the names, one per tab button.
        StartJobs.checkTabs(Arrays.asList("首页", "银行理财", "短期理财", "我的"),
                Arrays.asList("bank", "bankfinancial", "financialshort", "user"));
    }
}
