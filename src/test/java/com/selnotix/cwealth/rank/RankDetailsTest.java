/*
 * Exercises the rank screens: the gainers list opened from the market tab's first rank summary,
 * its paging, an index rank launched with extras, the tabbed rank screen, the market tab's
 * wind-vane cards, and each ranked stock's details and minute chart. Row order is checked through
 * rowOf, which scans the flat text lines from TestHost.texts. The lists helper walks the view tree
 * to find the summary list by the type of its first item. The details test reads the chart
 * renderer's data through TrendChartActivityTest helpers, then stops the quote updates that
 * opening details started.
 */
package com.selnotix.cwealth.rank;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.bean.portfolio.CommonRank;
import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.charts.TrendChartActivityTest;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineMinuteEntity;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.portfolio.fragment.WindVaneFragment;
import com.selnotix.cwealth.portfolio.ui.RankDetailsActivity;
import com.selnotix.cwealth.portfolio.ui.RankDetailsWithTabActivity;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rank lists opened from the market tab and from an index's details, against the stand-in
 * server's stocks.
 */
@RunWith(RobolectricTestRunner.class)
public class RankDetailsTest {

    /**
     * Only lines beginning "  row " count, so a name in a title or header never matches. The
     * result is an index into this texts list, or -1 if absent; indexes are only compared within
     * one list.
     */
    private static int rowOf(List<String> texts, String name) {
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).startsWith("  row ") && texts.get(i).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The main screen with its market tab shown. */
    private static MainActivity marketTab() {
        MainActivity main = TestHost.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // rb_tab2 switches to the market tab; settling lets its content load.
        main.findViewById(R.id.rb_tab2).performClick();
        TestHost.settle();
        return main;
    }

    /** The gainers' rank as the market tab's first rank summary opens it. */
    private static RankDetailsActivity gainers() {
        MainActivity main = marketTab();
        ArrayList<View> found = new ArrayList<View>();
        // The 热门股票 label must be found, proving the summary section rendered before the lists are
        // searched.
        main.getWindow().getDecorView().findViewsWithText(found, "热门股票", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(TestHost.screen(main), !found.isEmpty());
        AdapterView<?> hot = null;
        // Keeps the last non-empty AdapterView whose first item is a CommonRank; earlier matches
        // are overwritten.
        for (AdapterView<?> list : lists(main.getWindow().getDecorView())) {
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && list.getAdapter().getItem(0) instanceof CommonRank) {
                hot = list;
            }
        }
        assertNotNull(TestHost.screen(main), hot);
        // Clicks position 0 with its first child as the item view, which opens the first summary's
        // rank.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        Activity started = TestHost.followStarted();
        assertEquals(RankDetailsActivity.class, started.getClass());
        return (RankDetailsActivity) started;
    }

    @Test
    public void gainersFromTheMarketTabAreSortedAndOpenTheirDetails() {
        RankDetailsActivity activity = gainers();
        List<String> texts = TestHost.texts(activity);
        String screen = TestHost.screen(activity);
        assertTrue(screen, screen.contains("涨幅榜"));
        assertTrue(screen, rowOf(texts, "宁德时代") >= 0);
        // Rows run by change from high to low, so the top gainer comes first and the last of the
        // three sits lowest.
        assertTrue(screen, rowOf(texts, "宁德时代") < rowOf(texts, "五粮液"));
        assertTrue(screen, rowOf(texts, "五粮液") < rowOf(texts, "中国平安"));

        ListView list = (ListView) activity.findViewById(R.id.lv_portfolio_list);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        // The first data row is the top gainer, whose details open with key sz300750.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sz300750", next.getStringExtra("uniq_key"));
    }

    @Test
    public void theRankLoadsItsNextPageAtTheEndOfTheList() {
        RankDetailsActivity activity = gainers();
        ListView list = (ListView) activity.findViewById(R.id.lv_portfolio_list);
        // the first answer holds a hundred of the market's stocks, the biggest loser not among them
        assertEquals(100, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(TestHost.screen(activity), -1, rowOf(TestHost.texts(activity), "迈瑞医疗"));
        // Reaching the end of the list loads the next page. Afterwards there are more than 100
        // rows, and the biggest loser appears after the others.
        TestHost.scrollToEnd(list);
        List<String> texts = TestHost.texts(activity);
        assertTrue(TestHost.screen(activity), list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 100);
        assertTrue(TestHost.screen(activity), rowOf(texts, "中国平安") < rowOf(texts, "迈瑞医疗"));
    }

    /**
     * Depth-first walk. An AdapterView is collected without descending into its children, so lists
     * nested inside one are not returned.
     */
    private static List<AdapterView<?>> lists(View view) {
        List<AdapterView<?>> out = new ArrayList<AdapterView<?>>();
        if (view instanceof AdapterView) {
            out.add((AdapterView<?>) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void windVaneCardsShowTheirChartsInTheMarketTab() {
        MainActivity main = marketTab();
        String screen = TestHost.screen(main);
        assertTrue(screen, screen.contains("新增开户数"));
        assertTrue(screen, screen.contains("两融余额"));
        // The market fragment is found by its "market" tag; its child fragments are the wind-vane
        // cards.
        Fragment market = main.getSupportFragmentManager().findFragmentByTag("market");
        assertNotNull(market);
        // The new-accounts card (page 0) draws its chart at once, the margin card when its page
        // is first shown.
        List<Fragment> cards = market.getChildFragmentManager().getFragments();
        // Two cards: 0 is new accounts and 1 is margin balance, matching the comment above.
        assertEquals(2, cards.size());
        assertEquals(1, chartsOf(cards.get(0)));
        ViewPager pager = (ViewPager) market.getView().findViewById(R.id.vp_pager);
        // Showing page 1 is what makes the margin card draw its chart.
        pager.setCurrentItem(1);
        TestHost.settle();
        assertEquals(1, chartsOf(cards.get(1)));
    }

    private static int chartsOf(Fragment card) {
        assertTrue(card instanceof WindVaneFragment);
        // Counts children of ll_chart_layout: 1 once a chart is drawn, 0 before.
        return ((ViewGroup) card.getView().findViewById(R.id.ll_chart_layout)).getChildCount();
    }

    @Test
    public void indexRankListsTheIndexStocks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankDetailsActivity.class);
        // Index key, rank id "10" and type "down" together yield the title 上证指数跌幅榜.
        intent.putExtra("uniq_key", "sh000001");
        intent.putExtra("rank_id", "10");
        intent.putExtra("rank_type", "down");
        RankDetailsActivity activity = TestHost.launch(RankDetailsActivity.class, intent);
        List<String> texts = TestHost.texts(activity);
        String screen = TestHost.screen(activity);
        assertTrue(screen, screen.contains("上证指数跌幅榜"));
        assertTrue(screen, rowOf(texts, "中国平安") < rowOf(texts, "浦发银行"));
        assertEquals(screen, -1, rowOf(texts, "平安银行"));
    }

    @Test
    public void tabScreenShowsTheAllTab() {
        // The screen reads the market's rank summary it is opened for.
        CommonRank rank = new CommonRank();
        // Only label_name is set; the tab screen uses it as the rank it opens on.
        rank.label_name = "涨幅榜";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankDetailsWithTabActivity.class);
        // The rank travels as an intent extra, so CommonRank has to be Serializable or Parcelable
        // for this putExtra to compile.
        intent.putExtra("init_rank_data", rank);
        Activity activity = TestHost.launch(RankDetailsWithTabActivity.class, intent);
        List<String> texts = TestHost.texts(activity);
        assertTrue(TestHost.screen(activity), rowOf(texts, "宁德时代") >= 0);
        assertTrue(TestHost.screen(activity), rowOf(texts, "宁德时代") < rowOf(texts, "中国平安"));

        // Each of the three tabs must also list the two stocks in the same relative order.
        for (int tab : new int[] {R.id.rl_sme, R.id.rl_gem, R.id.rl_fm}) {
            activity.findViewById(tab).performClick();
            TestHost.settle();
            texts = TestHost.texts(activity);
            assertTrue(TestHost.screen(activity), rowOf(texts, "宁德时代") >= 0);
            assertTrue(TestHost.screen(activity), rowOf(texts, "宁德时代") < rowOf(texts, "中国平安"));
        }
    }

    @Test
    public void eachRankedStockShowsItsOwnQuoteAndChart() throws Exception {
        RankDetailsActivity rank = gainers();
        ListView list = (ListView) rank.findViewById(R.id.lv_portfolio_list);
        for (String name : new String[] {"宁德时代", "中国平安"}) {
            // Scans forward from the first data row to the row whose Stock has this name.
            int position = list.getHeaderViewsCount();
            while (!name.equals(((Stock) list.getItemAtPosition(position)).name)) {
                position++;
            }
            Stock stock = (Stock) list.getItemAtPosition(position);
            shadowOf(list).performItemClick(position);
            StockDetailsActivity details = (StockDetailsActivity) TestHost.followStarted();
            String screen = TestHost.screen(details);
            // The title shows name(code), and the price appears with two decimals, e.g. 12.3 shows
            // as "12.30".
            assertTrue(screen, screen.contains(name + "(" + stock.code + ")"));
            assertTrue(screen, screen.contains(String.format("%.2f", stock.price)));
            // Volume and market value must not start with "0", so both were filled from the quote.
            assertFalse(screen, text(details, R.id.tv_volume).startsWith("0"));
            assertFalse(screen, text(details, R.id.tv_market_value).startsWith("0"));
            assertTrue(screen, text(details, R.id.tv_content).startsWith("融资余额"));
            // rl_tab_fund switches the bottom text from margin balance (融资余额) to main net flow
            // (今日主力净流).
            details.findViewById(R.id.rl_tab_fund).performClick();
            assertTrue(screen, text(details, R.id.tv_content).startsWith("今日主力净流"));
            // the minute chart runs from the stock's previous close to its price
            TrendChartView chart = (TrendChartView) ((ViewGroup) details.findViewById(R.id.ll_chart_layout)).getChildAt(0);
            // surface drives the renderer at the chart's size so that its klineData is filled, and
            // the field helper reads it back.
            GLRenderer renderer = TrendChartActivityTest.surface(chart, chart.getWidth(), chart.getHeight());
            KLineMinuteEntity minutes = (KLineMinuteEntity) TrendChartActivityTest.field(renderer, "klineData");
            // 241 minute points (indexes 0..240). The previous close must equal price minus
            // updown_price, e.g. 10.5 - 0.3 = 10.2, and point 240 carries the current price, both
            // within 0.005.
            assertEquals(241, minutes.getKLineArray().size());
            assertEquals(stock.price - stock.updown_price, minutes.getPreClose(), 0.005);
            assertEquals(stock.price, minutes.getKLineArray().get(240).price, 0.005);
        }
        // Stops the polling and live updates that opening details started, so they do not run into
        // later tests.
        StockUpdateManager.getInstance().stopStockInfoUpdate();
        StockUpdateManager.getInstance().cancelLiveUpdate();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
