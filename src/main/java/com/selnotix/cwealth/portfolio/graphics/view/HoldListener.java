/*
 * Receives chart events from TrendChartView, its tasks and RendererCallback: requested data
 * windows, hold start, selection and end, rendered bitmaps, and render state.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.graphics.Bitmap;

public interface HoldListener
{
    public void onKCandleRangeChanged(int curDataSum, int dataOffset, TrendChartView.ChartType chartType);

    public void onIndexSelected(int index, TrendChartView.ChartType chartType);

    public void onBitmapReady(Bitmap bitmap, boolean isFromCache, GLRenderer.Status status);

    public void onHoldInit(TrendChartView.ChartType chartType);

    public void onStateChanged(boolean stateReady);

    /**
     * Sent by requestNetData with the view's current window when a pull past the start asks for
     * more data.
     */
    public void onDrawRangeChanged(int dataSum, int dataOffset, TrendChartView.ChartType chartType);

    public void onUnhold(TrendChartView.ChartType chartType);

    public void initData(TrendChartView.ChartType chartType);
}
