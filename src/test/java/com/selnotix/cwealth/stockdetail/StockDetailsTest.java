/*
 * Opens StockDetailsActivity with the five extras the app's lists send, for a stock (type 0), an
 * index (type 4) and a fund (type 3). It checks texts via TestHost.screen and covers the stock
 * news and notice list. The polling test shifts the default time zone so the clock reads 10:00. It
 * then calls the chart renderer's surface callbacks by hand and advances time until the price
 * changes. The displayed values are compared with the tick count the server kept.
 */
package com.selnotix.cwealth.stockdetail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.portfolio.ui.StockDetailNewsOrNoticeListActivity;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.portfolio.ui.StockRemindActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.WebViewActivity;
import com.selnotix.cwealth.widget.ActionListener;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The details screen of a stock, an index and a fund, opened with the extras the app's lists
 * send, and a stock's full news list, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailsTest {

    private static Intent details(String key, int derivativeType, String code, String name, String family) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailsActivity.class);
        intent.putExtra("uniq_key", key);
        intent.putExtra("DerivativeType", derivativeType);
        intent.putExtra("code_for_details", code);
        intent.putExtra("name_for_details", name);
        intent.putExtra("family_for_details", family);
        return intent;
    }

    @Test
    public void stockShowsQuoteNewsNoticesAndJoinsThePortfolio() {
        // The app reaches a stock's details from its main screen, which loads the recommendations
        // the details screen marks as read.
        TestHost.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main screen also signs the device in; the portfolio change below is synced with
        // that account.
        for (int i = 0; i < 40 && PreferenceStore.getPreferences().getString("user_token", "").isEmpty(); i++) {
            TestHost.settle();
        }
        StockDetailsActivity activity = TestHost.launch(StockDetailsActivity.class,
                details("sh600000", 0, "600000", "浦发银行", "sh"));
        String screen = TestHost.screen(activity);
        assertTrue(screen, screen.contains("浦发银行(600000)"));
        assertTrue(screen, screen.contains("10.52"));
        assertTrue(screen, screen.contains("浦发银行发布三季度报告"));
        assertTrue(screen, screen.contains("2026年第三季度报告"));
        assertTrue(screen, screen.contains("融资余额4.95亿元，较上日减少2.53亿元(查看)"));

        // Reads the state first so the check holds whether or not the stock was already in the
        // list; the button toggles it.
        boolean stared = UserSettingsManager.getInstance().containsStockStareItem("sh600000");
        activity.findViewById(R.id.right_btn2).performClick();
        TestHost.settle();
        assertEquals(!stared, UserSettingsManager.getInstance().containsStockStareItem("sh600000"));

        // The reminder button opens the price reminder for the loaded stock.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.right_btn3).performClick();
        Intent remind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockRemindActivity.class.getName(), remind.getComponent().getClassName());
        assertEquals("sh600000", remind.getStringExtra("stock_uniq_key"));
    }

    @Test
    public void aPolledPriceChangeAnimatesIntoTheHeader() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The header is polled in exchange hours only: the device's clock is made to read 10:00.
        long offset = ((600 - (System.currentTimeMillis() / 60000) % 1440) % 1440 + 1440) % 1440;
        // Offsets above 840 minutes are moved below zero, keeping the result within -599..+840
        // minutes. For example, 19:00 UTC gives 900, so -540 is used, which is UTC-09:00.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) (offset > 840 ? offset - 1440 : offset) * 60)));
        try {
            StockDetailsActivity activity = TestHost.launch(StockDetailsActivity.class,
                    details("sz000001", 0, "000001", "平安银行", "sz"));
            TextView price = (TextView) activity.findViewById(R.id.tv_price);
            assertEquals("11.08", price.getText().toString());
            // The polls start once the chart's first data arrived, which it asks for when the GL
            // thread has made its surface.
            TrendChartView chart = (TrendChartView) ((ViewGroup) activity.findViewById(R.id.ll_chart_layout)).getChildAt(0);
            // The renderer is a private field; calling its surface callbacks here, with null GL
            // arguments, does the GL thread's part so the chart asks for its first data.
            Field field = TrendChartView.class.getDeclaredField("renderer");
            field.setAccessible(true);
            GLRenderer renderer = (GLRenderer) field.get(chart);
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, chart.getWidth(), chart.getHeight());
            // The first poll comes after five seconds; the changed views animate out and back in.
            long end = System.currentTimeMillis() + 8000;
            // Stops at the first change of the price text, or when the deadline passes, advancing
            // one second per step.
            while (price.getText().toString().equals("11.08") && System.currentTimeMillis() < end) {
                TestHost.advance(Duration.ofSeconds(1));
            }
            // Stops polling before reading the server's count, so no later poll moves the price
            // past it; the two seconds let the views finish animating back in.
            StockUpdateManager.getInstance().stopStockInfoUpdate();
            TestHost.advance(Duration.ofSeconds(2));
            // The server counts each move of sz000001, and each tick adds 0.01. For moved = 1 the
            // price is 11.09 and the change is +0.22. The percent is 0.22 / 10.87 × 100 = +2.02%,
            // where 10.87 = 11.08 − 0.21.
            Map<String, Integer> ticks = TestHost.server().store().state("stock_detail_ticks", null);
            int moved = ticks.get("sz000001");
            assertTrue(moved >= 1);
            assertEquals(String.format("%.2f", 11.08 + moved * 0.01), price.getText().toString());
            assertEquals(String.format("+%.2f", 0.21 + moved * 0.01),
                    ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
            assertEquals(String.format("+%.2f%%", (0.21 + moved * 0.01) / 10.87 * 100),
                    ((TextView) activity.findViewById(R.id.tv_percent)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so later tests keep no polling and see the
            // original time zone.
            StockUpdateManager.getInstance().stopStockInfoUpdate();
            StockUpdateManager.getInstance().cancelLiveUpdate();
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void indexShowsCountsAndRankLists() {
        StockDetailsActivity activity = TestHost.launch(StockDetailsActivity.class,
                details("sh000001", 4, "000001", "上证指数", "sh"));
        String screen = TestHost.screen(activity);
        assertTrue(screen, screen.contains("上证指数(000001)"));
        assertTrue(screen, screen.contains("涨幅榜"));
        assertTrue(screen, screen.contains("跌幅榜"));
        assertTrue(screen, screen.contains("福耀玻璃"));
    }

    @Test
    public void fundShowsQuoteAndNotices() {
        StockDetailsActivity activity = TestHost.launch(StockDetailsActivity.class,
                details("sh510300", 3, "510300", "沪深300ETF", "sh"));
        String screen = TestHost.screen(activity);
        assertTrue(screen, screen.contains("沪深300ETF(510300)"));
        assertTrue(screen, screen.contains("基金份额净值公告"));
    }

    @Test
    public void newsListShowsTheFirstPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailNewsOrNoticeListActivity.class);
        intent.putExtra("action", "news");
        intent.putExtra("stock_key", "sh600000");
        StockDetailNewsOrNoticeListActivity activity = TestHost.launch(StockDetailNewsOrNoticeListActivity.class, intent);
        String screen = TestHost.screen(activity);
        assertTrue(screen, screen.contains("浦发银行-新闻"));
        assertTrue(screen, screen.contains("浦发银行发布三季度报告"));
        assertTrue(screen, screen.contains("浦发银行董事会决议公告解读"));
        // This item is not on the first page; it appears only after the next page loads.
        assertFalse(screen, screen.contains("浦发银行股东大会顺利召开"));

        // Scrolling to the end asks the list's load-more action for the next page.
        PTRefreshListView list = (PTRefreshListView) activity.findViewById(R.id.lv_news_list);
        // Calls the list's load-more listener directly instead of scrolling to the end.
        loadMoreAction(list).onAction();
        TestHost.settle();
        screen = TestHost.screen(activity);
        assertTrue(screen, screen.contains("浦发银行股东大会顺利召开"));

        // The first row after the list's header views is the first news item, whose id is
        // n60000001.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("n60000001", opened.getStringExtra("stock_news_id"));
    }

    /**
     * Reads the private moreListener field; a reflection failure becomes an AssertionError, so
     * tests need no throws clause.
     */
    private static ActionListener loadMoreAction(PTRefreshListView list) {
        try {
            Field field = PTRefreshListView.class.getDeclaredField("moreListener");
            field.setAccessible(true);
            return (ActionListener) field.get(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unknownStockListShowsTheRetryLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailNewsOrNoticeListActivity.class);
        intent.putExtra("action", "notice");
        intent.putExtra("stock_key", "sh999999");
        StockDetailNewsOrNoticeListActivity activity = TestHost.launch(StockDetailNewsOrNoticeListActivity.class, intent);
        // An unknown key ends in the error page, which shows the retry link.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_againTextView).getVisibility());
    }
}
