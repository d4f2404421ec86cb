/*
 * Opens StockDetailsActivity for a fund with the extras the portfolio list passes, and drives its
 * embedded trend chart. A tab click loads candles, surface hands the renderer the view's size, and
 * field reads the renderer's private state; both helpers come from TrendChartActivityTest. One
 * test follows the data from the candle array to the formatted price labels, the drawn frame's
 * picture and the full-screen chart it opens. The other checks that pausing and resuming the
 * details screen hands GLRenderer the outer chart layout's width and height.
 */
package com.selnotix.cwealth.charts;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineBaseEntity;
import com.selnotix.cwealth.portfolio.graphics.model.data.ChartData;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartActivity;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.stock.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.selnotix.cwealth.charts.TrendChartActivityTest.field;
import static com.selnotix.cwealth.charts.TrendChartActivityTest.surface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The small chart of the details screen, opened as the portfolio list opens it: picking a tab
 * loads that chart's candles, the renderer lays them out and its picture is shown; a tap opens
 * the full screen chart.
 */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedChartTest {

    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    private static Intent fund() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailsActivity.class);
        // uniq_key joins the family and code given below, sh and 510300.
        intent.putExtra("uniq_key", "sh510300");
        intent.putExtra("DerivativeType", 3);
        intent.putExtra("code_for_details", "510300");
        intent.putExtra("name_for_details", "沪深300ETF");
        intent.putExtra("family_for_details", "sh");
        return intent;
    }

    @Test
    public void fundDayKLineIsDrawnAndOpensTheFullChart() throws Exception {
        StockDetailsActivity activity = TestHost.launch(StockDetailsActivity.class, fund());

        // findViewById(2) on the tab strip finds the tab whose view id is 2; its label confirms it
        // is the one-month tab.
        RadioButton month = (RadioButton) activity.findViewById(R.id.slide_tabs).findViewById(2);
        assertEquals("1个月", month.getText().toString());
        month.performClick();
        TestHost.settle();

        ViewGroup chartLayout = (ViewGroup) activity.findViewById(R.id.ll_chart_layout);
        // the embedded chart's surface has the size of its view
        TrendChartView view = (TrendChartView) chartLayout.getChildAt(0);
        assertTrue(view.getWidth() > 0);
        GLRenderer renderer = surface(view, view.getWidth(), view.getHeight());
        KLineBaseEntity<?> candles = (KLineBaseEntity<?>) field(renderer, "klineData");
        assertNotNull("no candles reached the small chart", candles);
        // The one-month tab yields 23 candles from the server's data.
        assertEquals(23, candles.getKLineArray().size());
        // a fund's prices have three decimals
        ChartData data = (ChartData) field(field(renderer, "chartRenderer"), "processedData");
        for (TextLabel label : data.getUpperLeftData().getLabelGroup().getLabels()) {
            // Each upper-left label must be digits, a dot and exactly three decimals, such as
            // 3.912; a label with two or four decimals fails.
            assertTrue(label.getText(), label.getText().matches("\\d+\\.\\d{3}"));
        }

        // the drawn frame becomes the picture of the chart area, which then opens the full chart
        renderer.onDrawFrame(null);
        TestHost.settle();
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_bitmap)).getDrawable());
        activity.findViewById(R.id.LayoutTrendChartOuter).performClick();
        TrendChartActivity full = (TrendChartActivity) TestHost.followStarted();
        assertEquals("沪深300ETF", ((TextView) full.findViewById(R.id.tv_stock_title)).getText().toString());
        assertEquals(TrendChartView.ChartType.ONEMONTH, full.getIntent().getSerializableExtra("ChartType"));
    }

    @Test
    public void aResumedDetailsScreenGivesTheRendererTheChartsWidthAndHeight() {
        ActivityController<StockDetailsActivity> controller = Robolectric.buildActivity(StockDetailsActivity.class, fund()).setup();
        TestHost.settle();
        controller.pause().resume();
        View outer = controller.get().findViewById(R.id.LayoutTrendChartOuter);
        // Width and height must differ, otherwise a swap of the two would pass the checks that
        // follow.
        assertTrue(outer.getWidth() != outer.getHeight());
        // The static dynamicWindowWidth and dynamicWindowHeight are compared with a delta of 0, so
        // they must equal the layout's pixel sizes exactly. Being static, they hold whatever the
        // last resume set.
        assertEquals(outer.getWidth(), GLRenderer.dynamicWindowWidth, 0);
        assertEquals(outer.getHeight(), GLRenderer.dynamicWindowHeight, 0);
    }
}
