/*
 * Drives TrendChartActivity under Robolectric against the local server from TestHost and reads
 * private state by reflection to check what the chart parsed and laid out. Each test opens the
 * activity with the extras the details screen sends, then calls surface so the GLRenderer gets a
 * size and starts loading. Only after that are the renderer's klineData and chartRenderer filled
 * in. Touches go straight to TrendChartView.onTouchEvent, and the clock is advanced so that a hold
 * takes effect. Tab switches click the radio button whose view id is the chart type's code, then
 * call surface again on whatever chart view is present.
 */
package com.selnotix.cwealth.charts;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineBaseEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineMinuteEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.graphics.chart.BaseChartController;
import com.selnotix.cwealth.portfolio.graphics.model.data.CandleCanvasData;
import com.selnotix.cwealth.portfolio.graphics.model.data.ChartData;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartActivity;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.stock.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The full screen chart, opened from a stock's details screen: the title and the day, week and
 * month K-lines come from the stand-in server and are laid out for drawing; holding a candle shows
 * its values.
 * The GL surface is the device's part: the test gives the renderer its surface size, as the
 * surface would.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendChartActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, so every test's activity and its first requests find
        // the server already listening.
        TestHost.server();
    }

    /**
     * Reads a field by name, private ones included, so the tests can look inside the renderer and
     * controller, which expose no getters for this state.
     */
    public static Object field(Object owner, String name) throws Exception {
        Class<?> c = owner.getClass();
        // getDeclaredField only sees fields the class itself declares, so the loop climbs
        // superclasses until one declares the name; a field declared in a base class of the
        // renderer is still found.
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        // Reached only when no class up to Object declares the name, so a misspelt name fails the
        // test here rather than returning null.
        throw new NoSuchFieldException(name);
    }

    /** The extras the details screen of sh600000 sends. */
    private static Intent intent(ChartType type) {
        Intent intent = new Intent();
        intent.putExtra("stock_key", "sh600000");
        // ChartType goes in as a Serializable extra (enums are Serializable), and it picks which
        // chart the activity draws first.
        intent.putExtra("ChartType", type);
        intent.putExtra("DerivativeType", 0);
        intent.putExtra("yes_close_price", 10.40f);
        return intent;
    }

    private static TrendChartActivity open(ChartType type) {
        // TestHost.launch builds, sets up and settles the activity with these extras for the given
        // chart type.
        return TestHost.launch(TrendChartActivity.class, intent(type));
    }

    /** The chart view the activity put into its chart area. */
    private static TrendChartView chartView(TrendChartActivity activity) {
        // Assumes the chart view is child 0 of the outer chart layout; if another view came first,
        // the cast would throw.
        return (TrendChartView) ((android.view.ViewGroup) activity.findViewById(R.id.LayoutTrendChartOuter)).getChildAt(0);
    }

    /** The surface appears: the renderer learns its size and asks for data. */
    static GLRenderer surface(TrendChartView view) throws Exception {
        // 1280 by 600 is the size the touch positions in these tests are worked out for.
        return surface(view, 1280, 600);
    }

    public static GLRenderer surface(TrendChartView view, int width, int height) throws Exception {
        GLRenderer renderer = (GLRenderer) field(view, "renderer");
        // The GL callbacks are called by hand with null GL objects, standing in for the surface's
        // own creation and resize.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
        // the GL thread runs the queued events
        long end = System.currentTimeMillis() + 5000;
        // chartRenderer is set on another thread, so this polls every 20 ms for up to 5 seconds;
        // on timeout it carries on and the later asserts report the missing data.
        while (field(renderer, "chartRenderer") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Settling and a further 100 ms let the data requests the resize triggered finish and
        // reach the renderer.
        TestHost.settle();
        TestHost.advance(Duration.ofMillis(100));
        return renderer;
    }

    @Test
    public void dayKLineLoadsAndHoldShowsTheCandle() throws Exception {
        // ONEMONTH is the day K-line chart here; the title check shows the stock's name was loaded
        // from the server.
        TrendChartActivity activity = open(ChartType.ONEMONTH);
        assertEquals("浦发银行", ((TextView) activity.findViewById(R.id.tv_stock_title)).getText().toString());

        TrendChartView view = chartView(activity);
        GLRenderer renderer = surface(view);

        KLineBaseEntity<?> entity = (KLineBaseEntity<?>) field(renderer, "klineData");
        assertNotNull("no candles reached the renderer", entity);
        // 23 is the number of day candles this chart keeps in its window.
        assertEquals(23, entity.getKLineArray().size());
        BaseChartController controller = (BaseChartController) field(renderer, "chartRenderer");
        ChartData data = (ChartData) field(controller, "processedData");
        // processedData is the controller's laid-out geometry; the candle data holds the close
        // line, the wicks and, once held, the holding overlay.
        CandleCanvasData candles = data.getCandleCanvasData();
        // one close point and one wick per candle
        assertEquals(23 * 3, candles.getMainLine().getVertices().length);
        assertEquals(23 * 6, candles.getBarData().getVertices().length);
        List<String> prices = new ArrayList<>();
        // The upper-left labels are the price scale; three are expected, and the first must be at
        // least the last, so the scale reads from high to low.
        for (TextLabel label : data.getUpperLeftData().getLabelGroup().getLabels()) {
            prices.add(label.getText());
        }
        assertEquals(3, prices.size());
        assertTrue(Float.parseFloat(prices.get(0)) >= Float.parseFloat(prices.get(2)));
        // a frame is drawn from the parsed data
        assertTrue(controller.draw(false));

        // hold the last candle (the surface is 1280 wide): the floating title shows its values
        float x = 1240;
        // Down and event times both use uptimeMillis, the clock Android's touch handling compares
        // against.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        // The down is never released; 600 ms of clock time lets it count as a hold rather than a
        // tap.
        TestHost.advance(Duration.ofMillis(600));
        TextView close = (TextView) activity.findViewById(R.id.tv_close);
        assertNotNull("the candle title is not shown", close);
        // The floating title's close field shows the held candle's close, and 10.52 is the last
        // candle's close in the server's day data.
        assertEquals("10.52", close.getText().toString());
        assertNotNull(candles.getHoldingOverlay());
    }

    @Test
    public void dragShowsOlderCandles() throws Exception {
        TrendChartActivity activity = open(ChartType.ONEMONTH);
        TrendChartView view = chartView(activity);
        GLRenderer renderer = surface(view);
        KLineBaseEntity<?> shown = (KLineBaseEntity<?>) field(renderer, "klineData");
        // The first candle's date marks the left edge of the window before the drag.
        int firstDate = ((Mash) shown.getKLineArray().get(0)).date;

        // drag 300 px to the right: about six candles (1152 px / 23 candles) further back
        long now = SystemClock.uptimeMillis();
        // The down and the move share a downTime, so the move counts as part of the same gesture.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 100, 0));
        // 300 px at 1152 / 23 ≈ 50.1 px per candle is about 5.99, so the window shifts roughly six
        // candles toward older dates.
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 900, 100, 0));
        TestHost.settle();

        shown = (KLineBaseEntity<?>) field(renderer, "klineData");
        // The window stays 23 candles wide after the drag; only its position changes, so a smaller
        // first date shows it moved back.
        assertEquals(23, shown.getKLineArray().size());
        int movedDate = ((Mash) shown.getKLineArray().get(0)).date;
        assertTrue("the window did not move back: " + firstDate + " -> " + movedDate, movedDate < firstDate);
    }

    @Test
    public void minuteChartLoadsAndHoldShowsThePoint() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("stock_key", "sh000001");
        // A MINUTES chart for the index; the DerivativeType extra is 4 here, unlike the 0 used for
        // the stock.
        intent.putExtra("ChartType", ChartType.MINUTES);
        intent.putExtra("DerivativeType", 4);
        TrendChartActivity activity = TestHost.launch(TrendChartActivity.class, intent);
        assertEquals("上证指数", ((TextView) activity.findViewById(R.id.tv_stock_title)).getText().toString());

        TrendChartView view = chartView(activity);
        GLRenderer renderer = surface(view);
        KLineMinuteEntity entity = (KLineMinuteEntity) field(renderer, "klineData");
        assertNotNull("no minutes reached the renderer", entity);
        // 241 is the count of minute points the server returns for one day.
        assertEquals(241, entity.getKLineArray().size());
        // the previous close sits in the middle of the price range
        assertEquals(entity.getPreClose(), (entity.getMaxPrice() + entity.getMinPrice()) / 2, 0.01);
        assertTrue(((BaseChartController) field(renderer, "chartRenderer")).draw(false));

        long now = SystemClock.uptimeMillis();
        // x = 1240 lies near the right edge, on one of the last points of the day.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1240, 100, 0));
        TestHost.advance(Duration.ofMillis(600));
        TextView time = (TextView) activity.findViewById(R.id.tv_time);
        assertNotNull("the minute title is not shown", time);
        // The floating title's time field shows the held point's minute, 14:57 for that position.
        assertEquals("14:57", time.getText().toString());
    }

    @Test
    public void switchingTabsLoadsTheOtherChart() throws Exception {
        // Built directly rather than through open, so that controller.get() can be called again
        // after the tab click to reach the activity that is current then.
        ActivityController<TrendChartActivity> controller =
                Robolectric.buildActivity(TrendChartActivity.class, intent(ChartType.ONEMONTH)).setup();
        TestHost.settle();

        // the second tab is 五日; it recreates the activity for that chart
        RadioButton fiveDays = (RadioButton) controller.get().findViewById(ChartType.FIVEDAYS.getCode());
        assertEquals("五日", fiveDays.getText().toString());
        // The chart view is looked up again after the click and settle, since the tab switch
        // replaces the chart.
        fiveDays.performClick();
        TestHost.settle();

        GLRenderer renderer = surface(chartView(controller.get()));
        KLineMinuteEntity entity = (KLineMinuteEntity) field(renderer, "klineData");
        assertNotNull("no five-day minutes reached the renderer", entity);
        // 305 is the number of minute points the server returns for five days.
        assertEquals(305, entity.getKLineArray().size());
    }

    @Test
    public void yearTabsLoadWeekAndMonthCandles() throws Exception {
        ActivityController<TrendChartActivity> controller =
                Robolectric.buildActivity(TrendChartActivity.class, intent(ChartType.ONEMONTH)).setup();
        TestHost.settle();
        // 1年 and 2年 draw week candles, 5年 month candles, as many as the stand-in has
        int[] counts = {80, 80, 19};
        ChartType[] types = {ChartType.ONEYEAR, ChartType.TWOYEAR, ChartType.FIVEYEAR};
        for (int i = 0; i < types.length; i++) {
            // Each tab's radio button has the chart type's code as its view id.
            controller.get().findViewById(types[i].getCode()).performClick();
            TestHost.settle();
            GLRenderer renderer = surface(chartView(controller.get()));
            KLineBaseEntity<?> entity = (KLineBaseEntity<?>) field(renderer, "klineData");
            assertNotNull("no candles reached the renderer for " + types[i], entity);
            assertEquals(types[i].toString(), counts[i], entity.getKLineArray().size());
            ChartData data = (ChartData) field(field(renderer, "chartRenderer"), "processedData");
            // Three values per candle on the close line, as in the day chart: 240, 240 and 57.
            assertEquals(counts[i] * 3, data.getCandleCanvasData().getMainLine().getVertices().length);
        }
    }
}
