/*
 * Runnable that passes the captured as and arrowTouch values to the fragment's data manager as an
 * in-memory K-candle action, reaching the fragment through the chart listener.
 */
package com.selnotix.cwealth.portfolio.fragment;

class TradeRecordKCandleMemTask implements Runnable {
    final int as;
    final int arrowTouch;
    final TradeRecordChartListener listener;

    TradeRecordKCandleMemTask(TradeRecordChartListener tradeRecordChartListener, int i, int i2) {
        this.listener = tradeRecordChartListener;
        this.as = i;
        this.arrowTouch = i2;
    }

    @Override
    public void run() {
        this.listener.fragment.dataMgr.actionKCandleMem(this.as, this.arrowTouch);
    }
}
