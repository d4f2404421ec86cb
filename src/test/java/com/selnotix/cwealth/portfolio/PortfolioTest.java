/*
 * Robolectric tests of the portfolio tab and the edit screen its title opens, all run against the
 * shared stub server from TestHost. Each test launches MainActivity on the first tab and reads the
 * rows the screen shows through PortfolioSteps. Some tests also change JVM-wide state: the default
 * time zone, the API address, or a signed-in account. The @After method puts the first two back
 * and stops quote polling, so one test's timers and settings do not reach the next.
 */
package com.selnotix.cwealth.portfolio;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mobeta.android.dslv.DragSortListView;
import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.portfolio.ui.EditPortfolioActivity;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.widget.refreshbase.widget.PullToRefreshListView;
import com.selnotix.stock.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portfolio tab of the stock variant and the edit screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {
    @BeforeClass
    public static void startServer() {
        // Starts the stub server once for the class, before any MainActivity is launched.
        TestHost.server();
    }

    @After
    public void stopPolling() {
        // Undoes a possible offline() redirect to a closed port, so later tests reach the stub
        // server again.
        PortfolioSteps.online();
        // Stops the repeating quote refresh. Otherwise its requests would land in a later test's
        // quoteRequestsAfter count.
        StockUpdateManager.getInstance().stopStockInfoUpdate();
        // localTimeIs replaces the JVM's default zone, so it must be reset here.
        PortfolioSteps.restoreTimeZone();
    }

    private static ListView portfolioList(MainActivity main) {
        // The list sits inside a pull-to-refresh wrapper. getRefreshableView returns the inner
        // ListView, which carries header views ahead of the data rows.
        return ((PullToRefreshListView) main.getSupportFragmentManager().findFragmentByTag("portfolio").getView()
                .findViewById(R.id.lv_portfolio_list)).getRefreshableView();
    }

    @Test
    public void quotesFromTheServerSortByChangeAndARowOpensItsDetails() {
        // The label may be set at any moment between this timestamp and the check, so the
        // formatting of either end is accepted.
        long before = System.currentTimeMillis();
        MainActivity main = PortfolioSteps.main(R.id.rb_tab1);
        // the quotes that came show when they came
        String loaded = ((TextView) PortfolioSteps.view(main, "portfolio", R.id.lastUpdateLabel)).getText().toString();
        assertTrue(loaded, loaded.equals(CommonUtils.formatUpdateTime(before))
                || loaded.equals(CommonUtils.formatUpdateTime(System.currentTimeMillis())));
        String screen = TestHost.screen(main);
        assertTrue(screen, screen.contains("深证成指 | 399001 | 10512.30 | -0.38%"));
        assertTrue(screen, screen.contains("上证指数 | 000001 | 3245.67 | +0.47%"));

        View ratio = PortfolioSteps.view(main, "portfolio", R.id.ll_ratio);
        // Descending by change: +0.47% sorts ahead of -0.38%.
        ratio.performClick(); // descending
        TestHost.settle();
        assertTrue(TestHost.screen(main), PortfolioSteps.row(main, "上证指数") < PortfolioSteps.row(main, "深证成指"));
        ratio.performClick(); // ascending
        TestHost.settle();
        assertTrue(TestHost.screen(main), PortfolioSteps.row(main, "深证成指") < PortfolioSteps.row(main, "上证指数"));

        ListView list = portfolioList(main);
        // Position getHeaderViewsCount() is the first data row. After the ascending sort that row
        // is -0.38%, so the details Intent carries sz399001.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent next = PortfolioSteps.next(StockDetailsActivity.class);
        assertEquals("sz399001", next.getStringExtra("uniq_key"));
    }

    private static int quoteRequestsAfter(long millis) {
        // The server appends to this list on each quote request. The method snapshots its size,
        // settles repeatedly for the given wall-clock time, and returns how many entries were
        // added.
        List<String> asked = TestHost.server().store().state("portfolio_quote_requests", ArrayList::new);
        int before = asked.size();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            TestHost.settle();
        }
        return asked.size() - before;
    }

    @Test
    public void quotesAreReloadedEveryFifteenSecondsWhileTheExchangeIsOpen() {
        // Sets the device clock to 10:00, so the app treats the exchange as open. A 6.5 s window
        // must then see at least one reload.
        PortfolioSteps.localTimeIs(10);
        PortfolioSteps.main(R.id.rb_tab1);
        assertTrue(quoteRequestsAfter(6500) >= 1);
    }

    @Test
    public void noPollingAfterTheExchangeCloses() {
        // At 20:00 the same 6.5 s window must see no quote request at all.
        PortfolioSteps.localTimeIs(20);
        PortfolioSteps.main(R.id.rb_tab1);
        assertEquals(0, quoteRequestsAfter(6500));
    }

    /** The user's stocks on the server by item_order: the order the edit screen shows. */
    private static List<String> serverOrder(User u) {
        List<JsonObject> items = new ArrayList<>(u.stareItems("2"));
        // Ascending item_order, the order the edit screen lists the stocks in.
        items.sort((a, b) -> a.get("item_order").getAsInt() - b.get("item_order").getAsInt());
        List<String> ids = new ArrayList<>();
        for (JsonObject o : items) {
            ids.add(o.get("item_id").getAsString());
        }
        return ids;
    }

    @Test
    public void editReordersByDragAndRemovesBySwipeMenuAndSyncsTheServer() {
        // A fresh account per test, so edits start from the server's default two stocks.
        User u = PortfolioSteps.signedIn("pf_edit");
        MainActivity main = PortfolioSteps.main(R.id.rb_tab1);
        PortfolioSteps.view(main, "portfolio", R.id.title).performClick();
        EditPortfolioActivity edit = PortfolioSteps.started(EditPortfolioActivity.class);
        assertEquals(TestHost.screen(edit), 0, PortfolioSteps.row(edit, "上证指数"));
        assertEquals(1, PortfolioSteps.row(edit, "深证成指"));

        DragSortListView list = (DragSortListView) edit.findViewById(R.id.dslvList);
        // Moves row 0 to position 1. The server must then hold sz399001 ahead of sh000001.
        list.drop(0, 1);
        TestHost.settle();
        assertEquals(TestHost.screen(edit), 0, PortfolioSteps.row(edit, "深证成指"));
        assertEquals(1, PortfolioSteps.row(edit, "上证指数"));
        assertEquals(Arrays.asList("sz399001", "sh000001"), serverOrder(u));

        assertFalse(TestHost.screen(edit), String.join("", PortfolioSteps.rows(edit)).contains("删除"));
        // Builds the view for position 1, the row that now holds 上证指数. Its iv_delete marks it and
        // its tv_delete removes it.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.iv_delete).performClick();
        assertTrue(list.isDeleteShown());
        // 删除 shows on the marked row alone.
        assertFalse(PortfolioSteps.rows(edit).get(0).contains("删除"));
        assertTrue(PortfolioSteps.rows(edit).get(1).contains("删除"));
        row.findViewById(R.id.tv_delete).performClick();
        TestHost.settle();
        assertEquals(TestHost.screen(edit), -1, PortfolioSteps.row(edit, "上证指数"));
        assertEquals(Arrays.asList("sz399001"), serverOrder(u));
        // The local stare list shrinks along with the server's list.
        assertEquals(1, UserSettingsManager.getInstance().getStockStareList().size());
    }

    @Test
    public void removingEveryStockEmptiesTheList() {
        PortfolioSteps.signedIn("pf_empty");
        // Built through a controller rather than PortfolioSteps.main, so the test can later drive
        // pause and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        TestHost.settle();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_tab1).performClick();
        TestHost.settle();
        assertTrue(TestHost.screen(main), PortfolioSteps.row(main, "上证指数") >= 0);
        PortfolioSteps.view(main, "portfolio", R.id.title).performClick();
        EditPortfolioActivity edit = PortfolioSteps.started(EditPortfolioActivity.class);
        DragSortListView list = (DragSortListView) edit.findViewById(R.id.dslvList);
        // Each pass marks and deletes whatever is now row 0, until the adapter has no items left.
        while (list.getAdapter().getCount() > 0) {
            list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
            list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
            TestHost.settle();
        }
        edit.finish();
        // Resuming is what makes the portfolio screen reload after the edit screen closes.
        controller.pause().resume();
        TestHost.settle();
        assertEquals(TestHost.screen(main), -1, PortfolioSteps.row(main, "上证指数"));
        assertEquals(-1, PortfolioSteps.row(main, "深证成指"));
    }

    @Test
    public void aFailedRefreshKeepsTheQuotesAndSaysSo() {
        MainActivity main = PortfolioSteps.main(R.id.rb_tab1);
        // Goes offline only after the first load has succeeded, so the quotes are already on
        // screen when the refresh fails.
        PortfolioSteps.offline();
        PortfolioSteps.view(main, "portfolio", R.id.right_btn_ori).performClick();
        TestHost.settle();
        assertTrue(PortfolioSteps.lastToast(), PortfolioSteps.lastToast().contains("更新失败"));
        String screen = TestHost.screen(main);
        assertTrue(screen, screen.contains("深证成指 | 399001 | 10512.30 | -0.38%"));
    }
}
