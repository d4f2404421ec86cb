/*
 * MinuteUpdateListener of StockDetailsActivity that reloads minute data for whichever chart type
 * is showing when the posted task runs. It reads the activity's chartType, stockKey, marketCode,
 * derivativeType and kLineDataMgr; the two time arguments are only logged.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.portfolio.quote.MinuteUpdateListener;
import com.selnotix.cwealth.util.Logger2;

/**
 * 股票详情的分时轮询回调：分时和五日图每分钟重新取一次分时数据；K线图不受影响
 */
class StockUpdateChartListener implements MinuteUpdateListener {
    private final StockDetailsActivity activity;

    StockUpdateChartListener(StockDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Called on the timer's thread; the load runs on the activity's handler.
     */
    @Override
    public void onMinuteUpdate(String time, String fallbackTime) {
        Logger2.info(StockDetailsActivity.TAG, "onMinuteUpdate::time = " + time + " fallbackTime = " + fallbackTime);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // chartType is read inside the runnable, so a tab switch between posting and
                // running is respected; candle chart types fall through and load nothing.
                if (activity.chartType == TrendChartView.ChartType.MINUTES) {
                    // The fourth argument picks the minute series: 0 for the one-day chart and 2
                    // for five days, the same values TrendChartListener.initData passes.
                    activity.kLineDataMgr.initMinute(activity.stockKey, activity.marketCode, activity.derivativeType, 0, true);
                } else if (activity.chartType == TrendChartView.ChartType.FIVEDAYS) {
                    activity.kLineDataMgr.initMinute(activity.stockKey, activity.marketCode, activity.derivativeType, 2, true);
                }
            }
        });
    }
}
