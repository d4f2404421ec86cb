/*
 * Checks the trade history screen's paging and the cash flow screen. Trades are placed on the
 * server through TradeServer before the screen is launched. The history list is a
 * PTRefreshListView, so its adapter count includes header and footer views, and these are
 * subtracted to get trade rows. TestHost.scrollToEnd stands in for the user scrolling to the
 * bottom, which makes the list load its next page.
 */
package com.selnotix.cwealth.trade;

import android.content.Intent;
import android.widget.TextView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.portfolio.ui.CashFlowDetailsActivity;
import com.selnotix.cwealth.ui.HistoryRecordActivity;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Past trades (HistoryRecordActivity, twenty a page) and a stock's cash flow (CashFlowDetailsActivity). */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @Before
    public void loggedIn() {
        TradeServer.freshAnonymousUser();
    }

    @Test
    public void pastTradesAreListedNewestFirstAndTheNextPageLoadsAtTheEnd() {
        // 23 buys plus one sale make 24 trades: a full first page of 20 and a short second page of
        // 4.
        for (int i = 0; i < 23; i++) {
            TradeServer.order("buy", "sh601398", 100, null);
        }
        TradeServer.order("sell", "sh601398", 300, null);
        HistoryRecordActivity a = TestHost.launch(HistoryRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class));
        PTRefreshListView list = a.findViewById(R.id.history_record_refresh_lv);
        // The adapter counts header and footer views, so they are removed to leave trade rows.
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(20, rows);
        // The newest trade comes first: the sale of 300 shares, filled.
        TextView num = list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.history_record_item_num);
        // The sale appears as a negative share count.
        assertEquals("-300", num.getText().toString());

        // Scrolling to the end loads the next page through the list's footer.
        TestHost.scrollToEnd(list);
        rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        // The second page adds the remaining 4 trades: 20 + 4 = 24.
        assertEquals(24, rows);
        // A short page was the last one: scrolling to the end again asks for nothing more.
        TestHost.scrollToEnd(list);
        // An unchanged adapter count shows that no further page was requested or appended.
        assertEquals(24 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void aFullLastPageStaysWhenTheNextPageComesBackEmpty() {
        // Exactly 20 trades fill the first page, so the request for page two returns nothing.
        for (int i = 0; i < 20; i++) {
            TradeServer.order("buy", "sh601398", 100, null);
        }
        HistoryRecordActivity a = TestHost.launch(HistoryRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class));
        PTRefreshListView list = a.findViewById(R.id.history_record_refresh_lv);
        TestHost.scrollToEnd(list);
        // The empty text must not replace the rows already loaded. screen(a) supplies the failure
        // message.
        assertFalse(TestHost.screen(a), TestHost.texts(a).contains("暂无历史交易记录"));
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void withoutTradesTheEmptyViewShows() {
        // A fresh user has no trades, so the first load is empty.
        HistoryRecordActivity a = TestHost.launch(HistoryRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class));
        assertTrue(TestHost.texts(a).contains("暂无历史交易记录"));
    }

    @Test
    public void cashFlowShowsTheStocksRecentDays() {
        // The name, code and uniq_key extras give the screen its title and the stock whose days it
        // fetches.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CashFlowDetailsActivity.class);
        i.putExtra("name", "浦发银行");
        i.putExtra("code", "600000");
        i.putExtra("uniq_key", "sh600000");
        CashFlowDetailsActivity a = TestHost.launch(CashFlowDetailsActivity.class, i);
        List<String> shown = TestHost.texts(a);
        assertEquals("浦发银行(600000)", shown.get(0));
        // Index 0 holds the title, and the next five texts are the most recent days, newest first.
        assertEquals(List.of("12-14", "12-11", "12-10", "12-09", "12-08"), shown.subList(1, 6));
    }
}
