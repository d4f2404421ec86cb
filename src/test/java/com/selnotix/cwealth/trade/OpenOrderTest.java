/*
 * Checks the open orders screen. Each test places a limit buy of 500 sh600000 at 10.00, which
 * stays open on the server, so the screen lists one order. The first test taps the row to reveal
 * its cancel button and cancels, then checks the server's open orders and cash. In the second test
 * the order is cancelled on the server behind the screen's back, so the stale row's cancel ends in
 * a failure toast. The server action "hang" lists open orders.
 */
package com.selnotix.cwealth.trade;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.portfolio.ui.OpenOrderActivity;
import com.selnotix.cwealth.widget.refreshbase.widget.PullToRefreshListView;
import com.selnotix.stock.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OpenOrderActivity: the open orders, and cancelling one on the server. */
@RunWith(RobolectricTestRunner.class)
public class OpenOrderTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Before
    public void loggedIn() {
        TradeServer.freshAnonymousUser();
    }

    /**
     * PullToRefreshListView wraps the ListView that holds the rows, and getRefreshableView returns
     * that ListView.
     */
    private static ListView list(OpenOrderActivity a) {
        return (ListView) ((PullToRefreshListView) a.findViewById(R.id.lv_ptr_open_order)).getRefreshableView();
    }

    private static OpenOrderActivity open() {
        return TestHost.launch(OpenOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenOrderActivity.class));
    }

    @Test
    public void anOpenOrderIsListedAndCancellingRemovesItOnTheServer() {
        TradeServer.order("buy", "sh600000", 500, "10.00");
        OpenOrderActivity a = open();
        ListView list = list(a);
        int headers = list.getHeaderViewsCount();
        // Exactly one order row lies between the headers and footers.
        assertEquals(headers + 1 + list.getFooterViewsCount(), list.getCount());
        String shown = String.join("\n", TestHost.texts(a));
        // Row positions include headers, so the first order is at index headers.
        assertTrue(shown, shown.contains("row " + headers + ": 浦发银行 | 600000 | 买入 | "));
        assertTrue(shown, shown.contains(" | 10.0 | 500"));

        View row = list.getAdapter().getView(headers, null, list);
        // Tapping the row expands it. The view built before the tap does not reflect that, so the
        // row is built again to find the cancel button.
        list.performItemClick(row, headers, headers);
        row = list.getAdapter().getView(headers, null, list);
        View cancel = row.findViewById(R.id.tv_open_order_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        TestHost.settle();

        // "hang" returns the open orders, and none may remain.
        assertEquals(0, TradeServer.post("/v2/stock_order.json.php", "action", "hang").getAsJsonArray("data").size());
        // Full cash again means the 500 × 10.00 = 5000 held by the order was released.
        assertEquals(1000000, TradeServer.asset().get("available_asset").getAsDouble(), 0.001);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_content).getVisibility());
        assertEquals("暂无未成交委托", ((TextView) a.findViewById(R.id.tv_no_content)).getText().toString());
    }

    @Test
    public void anOrderFilledMeanwhileCannotBeCancelled() {
        TradeServer.order("buy", "sh600000", 500, "10.00");
        OpenOrderActivity a = open();
        ListView list = list(a);
        int headers = list.getHeaderViewsCount();
        // Cancels the only open order by the id that "hang" reports, so the screen still shows a
        // row the server no longer has.
        TradeServer.post("/v2/stock_order.json.php", "action", "cancel",
                "order_id", TradeServer.post("/v2/stock_order.json.php", "action", "hang")
                        .getAsJsonArray("data").get(0).getAsJsonObject().get("order_id").getAsString());

        list.performItemClick(list.getAdapter().getView(headers, null, list), headers, headers);
        list.getAdapter().getView(headers, null, list).findViewById(R.id.tv_open_order_cancel).performClick();
        TestHost.settle();
        assertEquals("撤单失败，请稍候再试。", ShadowToast.getTextOfLatestToast());
    }
}
