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
                TradeRecordFragment.pointLimit = 26;
                // Period code 11 and the candle count of 26 set above are passed along with the
                // stock identity; status 0 is the normal trading status.
                this.listener.fragment.dataMgr.initKCandle(this.listener.fragment.stockKey, this.listener.fragment.exchangeCode, this.listener.fragment.derivativeType, 0, 11, TradeRecordFragment.pointLimit, KLineConfig.getTypeCount(this.chartType), false);
                break;
            default:
                break;
        }
    }
}
