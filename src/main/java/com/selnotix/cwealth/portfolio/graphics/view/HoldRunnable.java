/*
 * Runs after a long press. It switches the view into HOLD mode, tells the listener a hold began,
 * then places the hold selection at the original press point.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import com.selnotix.cwealth.util.Logger2;

class HoldRunnable implements Runnable
{
    final TrendChartView view;
    private final float touchX, touchY;

    public HoldRunnable(TrendChartView trendchartview, float touchX, float touchY)
    {
        view = trendchartview;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public void run()
    {
        view.mode = TrendChartView.Mode.HOLD;
        Logger2.debug(TrendChartView.TAG, "--------onHold-------- x = " + touchX + " y = " + touchY);
        view.holdListener.onHoldInit(view.chartType);
        view.updateHoldIndex(touchX, touchY);
    }

}
