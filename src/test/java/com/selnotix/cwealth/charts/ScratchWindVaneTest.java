package com.selnotix.cwealth.charts;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineBaseEntity;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.stock.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.selnotix.cwealth.charts.TrendChartActivityTest.field;
import static com.selnotix.cwealth.charts.TrendChartActivityTest.surface;

@RunWith(RobolectricTestRunner.class)
public class ScratchWindVaneTest {
    @BeforeClass
    public static void s() { TestHost.server(); }

    @Test
    public void explore() throws Exception {
        MainActivity main = TestHost.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rb_tab2).performClick();
        TestHost.settle();
        List<Fragment> cards = main.getSupportFragmentManager().findFragmentByTag("market").getChildFragmentManager().getFragments();
        for (Fragment card : cards) {
            ViewGroup layout = (ViewGroup) card.getView().findViewById(R.id.ll_chart_layout);
            System.out.println("XX card " + field(card, "chartType") + " children " + layout.getChildCount());
            if (layout.getChildCount() == 0) continue;
            TrendChartView v = (TrendChartView) layout.getChildAt(0);
            System.out.println("XX size " + v.getWidth() + "x" + v.getHeight());
            GLRenderer r = surface(v, v.getWidth(), v.getHeight());
            Object d = field(r, "klineData");
            System.out.println("XX data " + (d == null ? null : ((KLineBaseEntity<?>) d).getKLineArray().size()) + " range " + field(v, "minOffset") + ".." + field(v, "maxOffset") + " ctrl " + field(r, "chartRenderer"));
            r.onDrawFrame(null);
            TestHost.settle();
            System.out.println("XX bitmap " + ((android.widget.ImageView) card.getView().findViewById(R.id.iv_bitmap)).getDrawable());
        }
    }
}
