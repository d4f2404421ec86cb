/*
 * Runnable posted on StockDetailsActivity's handler for the chart tab chosen through
 * setChartIndex. Each run maps the index to a chart type through getChartType. If the type
 * changed, it rebuilds the chart presenter and requests the details again; for candle types it
 * also reposts itself every CANDLE_REFRESH_PERIOD. Minute types stop after one run, because
 * StockUpdateChartListener keeps those refreshed.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.portfolio.quote.ExchangeTimeUtils;
import com.selnotix.cwealth.util.Logger2;

/**
 * 股票详情走势图的刷新任务：切换到所选Tab的图表类型；K线图（没有分时轮询）在交易时间内每分钟重新取一次数据
 */
class TrendRefreshRunnable implements Runnable {
    /** K线图的刷新周期 */
    static final long CANDLE_REFRESH_PERIOD = 60 * 1000L;

    private final StockDetailsActivity activity;

    /**
     * The tab index is read at every run, so set it before posting for the run to use the new tab.
     */
    private int chartIndex;

    TrendRefreshRunnable(StockDetailsActivity activity) {
        this.activity = activity;
    }

    void setChartIndex(int chartIndex) {
        this.chartIndex = chartIndex;
    }

    @Override
    public void run() {
        TrendChartView.ChartType type = activity.getChartType(chartIndex);
        boolean isMinuteType = type == TrendChartView.ChartType.MINUTES || type == TrendChartView.ChartType.FIVEDAYS;
        // Comparing with activity.chartType means a repeat run for the same tab only refreshes
        // data and never rebuilds the chart.
        if (type != activity.chartType) {
            Logger2.info(StockDetailsActivity.TAG, "TrendRefreshRunnable::switch chart " + activity.chartType + " -> " + type);
            // A new presenter is built for the new type; its renderer asks for the data once it is
            // ready. The details are requested again for the new type.
            activity.chartType = type;
            // The old presenter is destroyed before initTrendChart builds the new one; a null
            // presenter is skipped.
            if (activity.chartPresenter != null) {
                activity.chartPresenter.destroy();
            }
            activity.initTrendChart();
            activity.requestStockDetails(activity.isManualRefresh);
        } else if (!isMinuteType && ExchangeTimeUtils.isExchangeTime()) {
            activity.trendChartListener.initData(type);
        }
        if (!isMinuteType) {
            // Every run for a candle type posts one more run 60,000 ms later, so posting this
            // runnable again without removing it from the handler starts a second chain.
            activity.handler.postDelayed(this, CANDLE_REFRESH_PERIOD);
        }
    }
}
