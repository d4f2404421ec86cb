/*
 * Opens the trade screen with sell_or_buy and uniq_key extras for a fresh anonymous user, enters a
 * quantity and submits. It checks the notice dialog, the screen's holding line and the holdings
 * the server reports. text and noticeText are shared with AssetStocksimulatorVariantTest.
 */
package com.selnotix.cwealth.trade;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.ui.StockBusinessActivity;
import com.selnotix.stock.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        // A non-empty token shows registration finished before the screen reads it.
        assertTrue(TradeServer.token().length() > 0);
    }

    /**
     * Extras are name, value pairs. An odd count throws ArrayIndexOutOfBoundsException on the last
     * name.
     */
    private static Intent business(String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StockBusinessActivity.class);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    static String text(StockBusinessActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aQuantityNotInHundredsGetsTheCodesMessage() {
        StockBusinessActivity a = TestHost.launch(StockBusinessActivity.class,
                business("sell_or_buy", "buy", "uniq_key", "sz000001"));
        ((EditText) a.findViewById(R.id.stock_num_et)).setText("150");
        a.findViewById(R.id.sell_or_buy_stock_btn).performClick();
        TestHost.settle();
        // The order is refused with a notice naming 150, and nothing is bought.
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
        // The notice is read with no settle, so it appears directly on the click, without waiting
        // for the server.
        assertEquals("交易数不能大于可卖数300", noticeText());
        ((EditText) a.findViewById(R.id.stock_num_et)).setText("200");
        a.findViewById(R.id.sell_or_buy_stock_btn).performClick();
        TestHost.settle();
        // Selling 200 of 300 leaves 100 on the server.
        assertEquals(100, TradeServer.held("sz000858"));
        assertEquals("持有数量:100/可卖数量:100", text(a, R.id.hold_finance_tv));
    }

    static String noticeText() {
        // Reads the newest dialog, so a dialog must have been shown first.
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.business_notice_dg_tv)).getText().toString();
    }
}
