/*
 * Before each draw, reads the measured size of the chart's outer view into the activity's
 * chartWidth and chartHeight and hands it to GLRenderer's static window size.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.ViewTreeObserver;

import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;

/**
 * 股票详情页面的图表区域给定布局完成后的回调监听器
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final StockDetailsActivity activity;

    PreDrawListener(StockDetailsActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.chartWidth = activity.trendChartOuter.getMeasuredWidth();
        activity.chartHeight = activity.trendChartOuter.getMeasuredHeight();
        GLRenderer.setStaticWindowSize(activity.chartWidth, activity.chartHeight);

        // Returning true lets the pending draw go ahead.
        return true;
    }
}
