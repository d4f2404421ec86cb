/*
 * Receives chart hold and rendering events for TradeRecordFragment. Four of them are turned into
 * Runnables posted to the fragment's handler, so the data-manager and bitmap work runs on that
 * handler's thread. K-candle range changes lead to an in-memory candle action, and draw-range
 * changes to a network candle action. Bitmap readiness leads to a bitmap task, and initData to a
 * K-candle initialisation task. The other callbacks do nothing.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.graphics.Bitmap;

import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer.Status;
import com.selnotix.cwealth.portfolio.graphics.view.HoldListener;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.util.Logger2;

public class TradeRecordChartListener implements HoldListener {
    final TradeRecordFragment fragment;

    public TradeRecordChartListener(TradeRecordFragment tradeRecordFragment) {
        this.fragment = tradeRecordFragment;
    }

    @Override
    public void onKCandleRangeChanged(int as, int arrowtouch, ChartType rendertype) {
        // Both ints are captured in the task and passed unchanged to actionKCandleMem when the
        // handler runs it.
        this.fragment.handler.post(new TradeRecordKCandleMemTask(this, as, arrowtouch));
    }

    @Override
    public void onIndexSelected(int width, ChartType rendertype) {
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, boolean isFromCache, Status status) {
        Logger2.i(TradeRecordFragment.TAG, "onConvertToBitmapComplete::bitmap = " + bitmap + " isFromCache = " + isFromCache);
        // The bitmap, cache flag and status are captured together, so the task sees the values of
        // this call.
        this.fragment.handler.post(new TradeRecordBitmapTask(this, bitmap, isFromCache, status));
    }

    @Override
    public void onHoldInit(ChartType rendertype) {
    }

    @Override
    public void onStateChanged(boolean flag) {
    }

    @Override
    public void onDrawRangeChanged(int as, int arrowtouch, ChartType rendertype) {
        // Takes the same arguments as a K-candle range change, but they reach actionKCandleNet.
        this.fragment.handler.post(new TradeRecordKCandleNetTask(this, as, arrowtouch));
    }

    @Override
    public void onUnhold(ChartType rendertype) {
    }

    @Override
    public void initData(ChartType rendertype) {
        // The chart type is captured for the task, which initialises candles only for
        // TRADE_RECORD.
        this.fragment.handler.post(new TradeRecordInitKCandleTask(this, rendertype));
    }
}
