package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;

/**
 * Sets up candle loading only for the TRADE_RECORD chart type. Other chart types do nothing.
 */
class TradeRecordInitKCandleTask implements Runnable {
    final ChartType chartType;
    final TradeRecordChartListener listener;

    TradeRecordInitKCandleTask(TradeRecordChartListener tradeRecordChartListener, ChartType chartType) {
        this.listener = tradeRecordChartListener;
        this.chartType = chartType;
    }

    @Override
    public void run() {
        switch (this.chartType) {
            case TRADE_RECORD:
                // This writes a static field, so every TradeRecordFragment instance is changed.
                TradeRecordFragment.candleCount = 26;
                // Period code 11 and the candle count of 26 set above are passed along with the
                // stock identity.
                this.listener.fragment.klineLoader.initKCandle(this.listener.fragment.stockKey, this.listener.fragment.stockCode, this.listener.fragment.stockName, this.listener.fragment.stockFamily, 11, TradeRecordFragment.candleCount, KLineConfig.getTypeCount(this.chartType), false);
                break;
            default:
                break;
        }
    }
}
