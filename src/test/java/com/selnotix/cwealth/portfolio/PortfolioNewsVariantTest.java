/*
 * Checks the news variant's Stock tab when the portfolio is empty. Every locally saved stare item
 * is deleted first; the main screen, opened on the second tab, should then show the NO_DATA
 * fragment instead of PORTFOLIO, and its add button should start the search screen.
 */
package com.selnotix.cwealth.portfolio;

import android.support.v4.app.Fragment;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.portfolio.ui.StockSearchActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.stock.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The portfolio inside the Stock tab of the news variant: -Dapp=news -Dtest='*NewsVariantTest'. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioNewsVariantTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Test
    public void anEmptyPortfolioShowsTheNoPortfolioPageWhoseButtonOpensSearch() {
        // Iterates over a copy, since each delete may change the list being read.
        for (StockStareItem item : new ArrayList<>(UserSettingsManager.readStockStareListFromLocal2())) {
            UserSettingsManager.getInstance().updateStockStareItemLocal(item, "delete", null);
        }
        MainActivity main = PortfolioSteps.main(R.id.rb_tab2);
        Fragment empty = main.getSupportFragmentManager().findFragmentByTag("NO_DATA");
        assertTrue(TestHost.screen(main), empty != null && empty.isVisible());
        // Throws rather than failing cleanly if no PORTFOLIO fragment was added at all.
        assertTrue(!main.getSupportFragmentManager().findFragmentByTag("PORTFOLIO").isVisible());

        main.findViewById(R.id.iv_add_port).performClick();
        // Only checks that the Intent was sent; the search screen is not launched.
        assertNotNull(PortfolioSteps.next(StockSearchActivity.class));
    }
}
