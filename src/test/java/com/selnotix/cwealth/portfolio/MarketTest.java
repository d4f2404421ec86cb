/*
 * Exercises the market tab of the stock variant and the screens its sections open, through the
 * PortfolioSteps helpers that open the tab, find views in its fragment, read list rows as "name |
 * ..." lines and wait for the next started activity. Some tests edit the served data with
 * DataFiles or switch the app offline, and several clear singletons first because browsing history
 * and read marks stay in the JVM between tests. The @After hook undoes what tests change: it
 * brings the app back online, restores the time zone and stops both update timers of
 * StockUpdateManager so no periodic update runs into the next test.
 */
package com.selnotix.cwealth.portfolio;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.bean.portfolio.CommonRank;
import com.selnotix.cwealth.portfolio.quote.RecentViewStore;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.portfolio.quote.RecommendManager;
import com.selnotix.cwealth.portfolio.ui.HotIndustryAndRecentlyViewedActivity;
import com.selnotix.cwealth.portfolio.ui.HotStockActivity;
import com.selnotix.cwealth.portfolio.ui.NewStockRecentEarningsActivity;
import com.selnotix.cwealth.portfolio.ui.NewStockThreeTabActivity;
import com.selnotix.cwealth.portfolio.ui.PlateDetailsActivity;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.portfolio.ui.StockFocusListActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.widget.refreshbase.widget.PullToRefreshScrollView;
import com.selnotix.stock.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubserver.DataFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market tab of the stock variant and the screens its sections open. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @After
    public void online() {
        PortfolioSteps.online();
        PortfolioSteps.restoreTimeZone();
        StockUpdateManager.getInstance().stopFiveSecondUpdate();
        StockUpdateManager.getInstance().stopStockInfoUpdate();
    }

    private static PullToRefreshScrollView pullDown(MainActivity main) {
        PullToRefreshScrollView pull = (PullToRefreshScrollView) PortfolioSteps.view(main, "market", R.id.ptr_stock_detail);
        // Drags from y 10 down by twice the header's height plus 100 pixels and releases; with a
        // 60-pixel header the finger ends at y 230. The assertion proves the release started a
        // refresh, and settling lets that refresh end before the method returns.
        int header = pull.getHeaderLoadingLayout().getHeight();
        touch(pull, MotionEvent.ACTION_DOWN, 10);
        touch(pull, MotionEvent.ACTION_MOVE, 10 + 2 * header + 100);
        touch(pull, MotionEvent.ACTION_UP, 10 + 2 * header + 100);
        assertTrue(pull.isRefreshing());
        TestHost.settle();
        return pull;
    }

    private static void touch(View view, int action, float y) {
        // Each event uses the current time for both its down and event time at x 10, and is
        // recycled after delivery because obtain hands it out from a shared pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void sectionsLoadPullToRefreshReloadsAndEachSectionOpensItsScreen() {
        MainActivity main = PortfolioSteps.market();
        String screen = TestHost.screen(main);
        assertTrue(screen, screen.contains("上证指数"));
        // Rows are cell texts joined by " | ", so this matches a plate row by its name, its change
        // and the stock shown beside it.
        assertTrue(screen, PortfolioSteps.row(main, "电池 | +1.86% | 宁德时代") >= 0);
        assertTrue(screen, PortfolioSteps.row(main, "浦发银行 | 600000") >= 0);

        PullToRefreshScrollView pull = pullDown(main);
        // Once settled the refresh has ended, the header's loading label is hidden and the section
        // is still listed.
        assertFalse(pull.isRefreshing());
        assertEquals(View.GONE, pull.getHeaderLoadingLayout().findViewById(R.id.loadingLabel).getVisibility());
        assertTrue(TestHost.screen(main), PortfolioSteps.row(main, "电池 | +1.86% | 宁德时代") >= 0);

        PortfolioSteps.view(main, "market", R.id.tv_hot_plate_more).performClick();
        assertNotNull(PortfolioSteps.next(HotIndustryAndRecentlyViewedActivity.class));
        // Waits between taps so the app's guard against quick repeated taps does not drop the next
        // one.
        PortfolioSteps.pauseBetweenTaps();
        PortfolioSteps.view(main, "market", R.id.tv_stock_focus_more).performClick();
        assertNotNull(PortfolioSteps.next(StockFocusListActivity.class));
        PortfolioSteps.pauseBetweenTaps();
        // the new-stock block shows once its picture came; the shipped data has a stock issuing
        // today, so it opens the new-stock tabs
        View newStock = PortfolioSteps.view(main, "market", R.id.ll_new_stock);
        assertEquals(View.VISIBLE, newStock.getVisibility());
        // Checks the text captured before the refresh, where the block reports one stock open for
        // subscription today.
        assertTrue(screen, screen.contains("今日有1只新股可申购"));
        newStock.performClick();
        NewStockThreeTabActivity tabs = PortfolioSteps.started(NewStockThreeTabActivity.class);
        assertTrue(TestHost.screen(tabs), PortfolioSteps.row(tabs, "海天味业") >= 0);
    }

    @Test
    public void onADayWithNoNewStockIssuingTheBlockOpensTheRecentEarnings() {
        JsonArray stocks = DataFiles.load("new_stocks").getAsJsonArray();
        // Gives the entries issue_in_days values 1, 2, 3 and so on, so no stock has 0 and the
        // block reports no issue today.
        for (int i = 0; i < stocks.size(); i++) {
            stocks.get(i).getAsJsonObject().addProperty("issue_in_days", i + 1);
        }
        DataFiles.replace("new_stocks", stocks);
        try {
            MainActivity main = PortfolioSteps.market();
            assertTrue(TestHost.screen(main), TestHost.screen(main).contains("今日无新股可申购"));
            PortfolioSteps.view(main, "market", R.id.ll_new_stock).performClick();
            NewStockRecentEarningsActivity earnings = PortfolioSteps.started(NewStockRecentEarningsActivity.class);
            assertTrue(TestHost.screen(earnings), PortfolioSteps.row(earnings, "方盛制药") >= 0);
        } finally {
            // Reset in finally so the edited data cannot reach later tests even when an assertion
            // fails.
            DataFiles.replace("new_stocks", null);
        }
    }

    @Test
    public void hotIndustriesSortRecentlyViewedPlatesAndAPlatesStocks() {
        RecentViewStore.getInstance().clear(); // history kept by the JVM's earlier tests
        MainActivity main = PortfolioSteps.market();
        AdapterView<?> plates = (AdapterView<?>) PortfolioSteps.view(main, "market", R.id.gv_hot_list);
        shadowOf(plates).performItemClick(1); // 白酒
        PlateDetailsActivity plate = PortfolioSteps.started(PlateDetailsActivity.class);
        String screen = TestHost.screen(plate);
        assertTrue(screen, screen.contains("白酒"));
        assertTrue(screen, PortfolioSteps.row(plate, "五粮液") >= 0);
        // The plate's stocks appear in a fixed order, and a stock from another plate is absent.
        assertTrue(screen, PortfolioSteps.row(plate, "五粮液") < PortfolioSteps.row(plate, "泸州老窖"));
        assertTrue(screen, PortfolioSteps.row(plate, "泸州老窖") < PortfolioSteps.row(plate, "贵州茅台"));
        assertEquals(-1, PortfolioSteps.row(plate, "宁德时代"));

        PortfolioSteps.view(main, "market", R.id.tv_hot_plate_more).performClick();
        HotIndustryAndRecentlyViewedActivity hot = PortfolioSteps.started(HotIndustryAndRecentlyViewedActivity.class);
        // rowsWith returns 4 when each of the four plates has a row.
        assertEquals(TestHost.screen(hot), 4, rowsWith(hot, "银行", "保险", "白酒", "电池"));
        Fragment hotList = hot.getSupportFragmentManager().findFragmentByTag("HOT");
        // The ratio header toggles: the first tap sorts descending, the second ascending, seen in
        // two plates swapping places.
        hotList.getView().findViewById(R.id.ll_ratio).performClick(); // descending
        TestHost.settle();
        assertTrue(TestHost.screen(hot), PortfolioSteps.row(hot, "电池") < PortfolioSteps.row(hot, "保险"));
        hotList.getView().findViewById(R.id.ll_ratio).performClick(); // ascending
        TestHost.settle();
        assertTrue(TestHost.screen(hot), PortfolioSteps.row(hot, "保险") < PortfolioSteps.row(hot, "电池"));

        hot.findViewById(R.id.rl_recent_tab).performClick();
        TestHost.settle();
        // History was cleared at the start, so the recent tab lists only the plate opened above.
        assertEquals(TestHost.screen(hot), 1, rowsWith(hot, "银行", "保险", "白酒", "电池"));
        assertTrue(TestHost.screen(hot), PortfolioSteps.row(hot, "白酒") >= 0);
    }

    /**
     * Counts row and name pairs where the row starts with the name followed by a space, so a name
     * only matches a row that begins with exactly that plate.
     */
    private static int rowsWith(android.app.Activity a, String... names) {
        int n = 0;
        for (String row : PortfolioSteps.rows(a)) {
            for (String name : names) {
                if (row.startsWith(name + " ")) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The market tab's 中小创涨幅榜 summary, tapped. */
    private static HotStockActivity boardsSummary() {
        MainActivity main = PortfolioSteps.market();
        AdapterView<?> ranks = (AdapterView<?>) PortfolioSteps.view(main, "market", R.id.gv_common_list);
        // Walks the grid's items until one's label_name is the boards summary, then taps that
        // position.
        int boards = 0;
        while (!"中小创涨幅榜".equals(((CommonRank) ranks.getItemAtPosition(boards)).label_name)) {
            boards++;
        }
        shadowOf(ranks).performItemClick(boards);
        return PortfolioSteps.started(HotStockActivity.class);
    }

    @Test
    public void theBoardsSummaryOpensHotStocksWithOneBoardPerTab() {
        HotStockActivity hot = boardsSummary();
        String screen = TestHost.screen(hot);
        assertTrue(screen, screen.contains("中小创涨幅榜"));
        // the SME tab lists the 002... stocks alone, by change
        assertTrue(screen, PortfolioSteps.row(hot, "比亚迪") >= 0);
        assertTrue(screen, PortfolioSteps.row(hot, "北方华创") < PortfolioSteps.row(hot, "比亚迪"));
        assertEquals(screen, -1, PortfolioSteps.row(hot, "宁德时代"));

        ArrayList<View> found = new ArrayList<>();
        hot.getWindow().getDecorView().findViewsWithText(found, "创业板", View.FIND_VIEWS_WITH_TEXT);
        // Taps the first view whose text contains 创业板, switching to that board's tab.
        found.get(0).performClick();
        TestHost.settle();
        // Tab fragments are tagged HotStockActivity plus their index; only the chosen one is
        // visible, and it lists the other board's stocks.
        assertTrue(hot.getSupportFragmentManager().findFragmentByTag("HotStockActivity1").isVisible());
        assertFalse(hot.getSupportFragmentManager().findFragmentByTag("HotStockActivity0").isVisible());
        screen = TestHost.screen(hot);
        assertTrue(screen, PortfolioSteps.row(hot, "宁德时代") >= 0);
        assertEquals(screen, -1, PortfolioSteps.row(hot, "比亚迪"));
    }

    @Test
    public void hotStocksWhoseUpdatesFailTwiceInARowMarkTheHeader() {
        PortfolioSteps.localTimeIs(10); // the exchange is open: the list updates every five seconds
        HotStockActivity hot = boardsSummary();
        View dot = hot.findViewById(R.id.iv_white_dot);
        assertFalse(dot.isShown());

        // With the app offline each five-second update fails; two failures in a row take about ten
        // seconds, so the loop settles for up to 15 seconds of wall-clock time until the dot
        // shows.
        PortfolioSteps.offline();
        long end = System.currentTimeMillis() + 15_000;
        while (!dot.isShown() && System.currentTimeMillis() < end) {
            TestHost.settle();
        }
        assertTrue(dot.isShown());
    }

    @Test
    public void focusListMarksRecommendedStocksUntilTheirDetailsAreReadAndOpensOne() {
        RecommendManager.instance = null; // read reasons kept by the JVM's earlier tests
        MainActivity main = PortfolioSteps.market();
        PortfolioSteps.view(main, "market", R.id.tv_stock_focus_more).performClick();
        StockFocusListActivity focus = PortfolioSteps.started(StockFocusListActivity.class);
        String screen = TestHost.screen(focus);
        int row = PortfolioSteps.row(focus, "比亚迪");
        assertTrue(screen, row >= 0);
        // A recommended stock carries the 荐 mark in its row until its details have been opened.
        assertTrue(screen, PortfolioSteps.rows(focus).get(row).contains("荐"));

        AdapterView<?> list = (AdapterView<?>) focus.findViewById(R.id.pullListView);
        int position = 0;
        // Skips items that are not StockFocusForMarket and stops at the one whose uniq_key is
        // sz002594, the position tapped next.
        while (!(list.getItemAtPosition(position) instanceof com.selnotix.cwealth.bean.portfolio.StockFocusForMarket)
                || !"sz002594".equals(((com.selnotix.cwealth.bean.portfolio.StockFocusForMarket) list.getItemAtPosition(position)).uniq_key)) {
            position++;
        }
        shadowOf(list).performItemClick(position);
        StockDetailsActivity details = PortfolioSteps.started(StockDetailsActivity.class);
        assertTrue(TestHost.screen(details), TestHost.screen(details).contains("比亚迪"));

        // A fresh launch of the list shows the same stock without the mark, now that its details
        // were read.
        StockFocusListActivity again = TestHost.launch(StockFocusListActivity.class, new Intent(main, StockFocusListActivity.class));
        row = PortfolioSteps.row(again, "比亚迪");
        assertFalse(TestHost.screen(again), PortfolioSteps.rows(again).get(row).contains("荐"));
    }

    @Test
    public void aFailedPullToRefreshEndsTheSpinnerAndKeepsTheMarket() {
        MainActivity main = PortfolioSteps.market();
        // Going offline before pulling makes the refresh fail; the spinner must still stop and the
        // loaded rows stay.
        PortfolioSteps.offline();
        PullToRefreshScrollView pull = pullDown(main);
        assertFalse(pull.isRefreshing());
        assertTrue(TestHost.screen(main), PortfolioSteps.row(main, "电池 | +1.86% | 宁德时代") >= 0);
    }

    @Test
    public void theRecentTabWithoutViewedPlatesSaysSo() {
        RecentViewStore.getInstance().clear();
        MainActivity main = PortfolioSteps.market();
        PortfolioSteps.view(main, "market", R.id.tv_hot_plate_more).performClick();
        HotIndustryAndRecentlyViewedActivity hot = PortfolioSteps.started(HotIndustryAndRecentlyViewedActivity.class);
        int hotLists = 0;
        for (Fragment f : hot.getSupportFragmentManager().getFragments()) {
            hotLists += "HOT".equals(f.getTag()) ? 1 : 0;
        }
        // Exactly one fragment is tagged HOT, so opening the screen does not add a second hot
        // list.
        assertEquals(1, hotLists);
        hot.findViewById(R.id.rl_recent_tab).performClick();
        TestHost.settle();
        // With no plates viewed the recent tab shows its empty message, lists no plate, and no
        // fragment tagged RECENTLY is visible.
        assertTrue(TestHost.screen(hot), TestHost.screen(hot).contains("您最近没有浏览过行业板块"));
        assertEquals(0, rowsWith(hot, "银行", "保险", "白酒", "电池"));
        for (Fragment f : hot.getSupportFragmentManager().getFragments()) {
            assertFalse(f.getTag(), "RECENTLY".equals(f.getTag()) && f.isVisible());
        }
    }

    @Test
    public void theFocusListOffersARetryWhenItCannotLoad() {
        PortfolioSteps.offline(); // TestHost.launch would point the app at the server again
        StockFocusListActivity focus = Robolectric.buildActivity(StockFocusListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockFocusListActivity.class)).setup().get();
        TestHost.settle();
        ArrayList<View> retry = new ArrayList<>();
        // Collects every view with the retry text while offline; after going online only the shown
        // ones with a click listener are tapped, since more than one view may carry the text.
        focus.getWindow().getDecorView().findViewsWithText(retry, "加载失败，点击重新加载", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(TestHost.screen(focus), -1, PortfolioSteps.row(focus, "浦发银行"));

        PortfolioSteps.online();
        for (View v : retry) {
            if (v.isShown() && v.hasOnClickListeners()) {
                v.performClick();
            }
        }
        TestHost.settle();
        // The retry loads the list, so a stock row is now present.
        assertTrue(TestHost.screen(focus), PortfolioSteps.row(focus, "浦发银行") >= 0);
    }
}
