/*
 * Opens the full screen trend chart the way the app does: from the market tab's two wind vane
 * cards, and from the margin line of a stock's details screen. It then compares the chart's title
 * row with the newest candle and with the server's data files. field and surface are also used by
 * other tests. field reads a private field by reflection through the class chain. surface calls
 * the GL renderer's surface methods by hand and waits for the chart renderer to be built. Only the
 * server is set up; these tests need no fresh user.
 */
package com.selnotix.cwealth.trade;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.portfolio.data.klinedata.KLinePVDMgr;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartActivity;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.stock.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.DataFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The tops of the full screen chart (AccountTopFragment, MarginMarketTopFragment,
 * MarginStockTopFragment), opened where the program opens them: the market tab's wind vane cards
 * and the margin line of a stock's details screen. Each shows the chart's newest day. The GL
 * surface is the device's part: the test gives the renderer its size, as the surface would.
 */
@RunWith(RobolectricTestRunner.class)
public class MarginTopsTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    /**
     * getDeclaredField sees only one class's own fields, so the loop walks from the runtime class
     * up to Object. The first match wins, so a subclass field hides a superclass field with the
     * same name. When no class declares the name, NoSuchFieldException is thrown.
     */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Makes private fields readable.
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The chart view's surface appears: its renderer learns the size and the chart loads. */
    static GLRenderer surface(ViewGroup chartLayout, int width, int height) throws Exception {
        // The chart view is the layout's first child, and its renderer is held in a private field.
        GLRenderer renderer = (GLRenderer) field(chartLayout.getChildAt(0), "renderer");
        // The calls follow a real surface's order, created then changed. There is no GL context,
        // so the arguments are null.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
        // The chart renderer is built asynchronously, so the loop polls every 20 ms of real time
        // for up to five seconds. If the renderer never appears, the loop simply ends and later
        // checks fail.
        long end = System.currentTimeMillis() + 5000;
        while (field(renderer, "chartRenderer") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Settling and then advancing 100 ms lets UI work posted from the load run.
        TestHost.settle();
        TestHost.advance(Duration.ofMillis(100));
        return renderer;
    }

    /** The chart's top (the views of ll_title_data) once its candles have loaded. */
    private static List<String> top(TrendChartActivity chart) throws Exception {
        // The full screen chart gets a 1280 by 600 surface.
        surface((ViewGroup) chart.findViewById(R.id.LayoutTrendChartOuter), 1280, 600);
        return TestHost.texts(chart.findViewById(R.id.ll_title_data));
    }

    /**
     * mash.date is an eight-digit year, month, day number. For example, 20151211 becomes
     * "2015-12-11".
     */
    private static String date(Mash mash) {
        String d = String.valueOf(mash.date);
        return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6);
    }

    @Test
    public void windVaneCardsOpenTheAccountAndMarginMarketTops() throws Exception {
        MainActivity main = TestHost.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rb_tab2).performClick();
        TestHost.settle();
        List<Fragment> cards = main.getSupportFragmentManager().findFragmentByTag("market")
                .getChildFragmentManager().getFragments();
        // The market tab holds exactly two card fragments.
        assertEquals(2, cards.size());
        for (int i = 0; i < 2; i++) {
            // Keeps more than half a second of real time between taps, so each card tap counts.
            SystemClock.sleep(600);
            cards.get(i).getView().findViewById(R.id.fl_chart_outer).performClick();
            TrendChartActivity chart = (TrendChartActivity) TestHost.followStarted();
            List<String> shown = top(chart);
            // The newest candle is read from the chart's private data manager.
            Mash newest = ((KLinePVDMgr) field(chart, "klinePVDMgr")).getLastCadle();
            assertNotNull("no candles reached the chart", newest);
            // The title's first entry is the newest candle's date.
            assertEquals(shown.toString(), date(newest), shown.get(0));
            // The chart type is read from the intent's extra, so the loop does not depend on which
            // card comes first.
            if (chart.getIntent().getSerializableExtra("ChartType") == ChartType.ACCOUNT) {
                // date, new accounts, their change from the day before, the trade rate of the newest day
                assertEquals(shown.toString(), 5, shown.size());
                assertTrue(shown.toString(), shown.get(1).endsWith("万"));
                // After sorting by date, days.get(0) is used as the newest day and days.get(1) as
                // the day before.
                List<JsonObject> days = DataFiles.sort(DataFiles.list("market_stats"), "date", true);
                // The change is new over previous, minus 1, as a percentage. For example, 110 over
                // 100 gives "10.00%".
                assertEquals(String.format("%.2f%%", (days.get(0).get("new_accounts").getAsDouble()
                        / days.get(1).get("new_accounts").getAsDouble() - 1) * 100), shown.get(2));
                assertEquals(String.format("%.2f%%", days.get(0).get("trade_rate").getAsDouble()), shown.get(4));
            } else {
                assertEquals(ChartType.MARGIN_MARKET, chart.getIntent().getSerializableExtra("ChartType"));
                assertEquals("融资余额", shown.get(1));
                assertTrue(shown.toString(), shown.get(2).endsWith("万亿"));
                assertTrue(shown.toString(), shown.get(3).endsWith("%"));
            }
        }
    }

    @Test
    public void aStocksMarginLineOpensItsMarginTop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailsActivity.class);
        // These are the extras the details screen reads to identify the stock.
        intent.putExtra("uniq_key", "sh600000");
        intent.putExtra("DerivativeType", 0);
        intent.putExtra("code_for_details", "600000");
        intent.putExtra("name_for_details", "浦发银行");
        intent.putExtra("family_for_details", "sh");
        StockDetailsActivity details = TestHost.launch(StockDetailsActivity.class, intent);
        // contentText is the details screen's private margin line view.
        TextView marginLine = (TextView) field(details, "contentText");
        assertEquals("融资余额4.95亿元，较上日减少2.53亿元(查看)", marginLine.getText().toString());
        marginLine.performClick();

        TrendChartActivity chart = (TrendChartActivity) TestHost.followStarted();
        List<String> shown = top(chart);
        // the newest day of the stand-in's margin line, which follows the stock's candles, as the
        // details screen's text gives it
        assertEquals(List.of("浦发银行（600000）融资数据", "2015-12-11", "融资余额", "4.95亿", "-33.84%",
                "融券余量", "10.52", "1.15%", "融资买入", "1979.87万", "融资偿还", "1814.88万",
                "融资余额/流通市值", "4.71%"), shown);
    }
}
