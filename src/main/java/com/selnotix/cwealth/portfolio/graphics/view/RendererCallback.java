/*
 * Forwards renderer events to the view. Readiness is queued onto the GL thread as a
 * RenderReadyTask, while bitmap and state updates go straight to whichever hold listener the view
 * holds at that moment.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.graphics.Bitmap;

class RendererCallback implements RenderCallback
{

    final TrendChartView view;

    RendererCallback(TrendChartView trendchartview)
    {
        view = trendchartview;
    }

    @Override
    public void onRenderReady()
    {
        view.queueEvent(new RenderReadyTask(this));
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, boolean isFromCache, GLRenderer.Status status)
    {
        view.holdListener.onBitmapReady(bitmap, isFromCache, status);
    }

    @Override
    public void onStateChanged(boolean stateReady)
    {
        view.holdListener.onStateChanged(stateReady);
    }

}
