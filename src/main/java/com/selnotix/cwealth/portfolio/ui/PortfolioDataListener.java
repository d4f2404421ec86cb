/*
 * Feeds pushed minute prices into the chart data while the page is not paused. The price is parsed
 * as a float and the timestamp as a long, so malformed text throws NumberFormatException. Only the
 * minutes and five-day charts take the update, and both branches make the same refreshMinute call.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.portfolio.quote.MinuteUpdateListener;

/**
 * 图表数据下发的监听事件
 */
class PortfolioDataListener implements MinuteUpdateListener {
    private final StockDetailsActivity activity;

    PortfolioDataListener(StockDetailsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onMinuteUpdate(String timestamp, String price) {
        if (!activity.isPaused()) {
            if (activity.chartType == ChartType.MINUTES) {
                activity.kLineDataMgr.refreshMinute(false, Float.parseFloat(price), Long.parseLong(timestamp),
                        activity.derivativeType);
            } else if (activity.chartType == ChartType.FIVEDAYS) {
                activity.kLineDataMgr.refreshMinute(false, Float.parseFloat(price), Long.parseLong(timestamp),
                        activity.derivativeType);
            }
        }
    }
}
