/*
 * Performs one delayed fling step. It removes itself from the view's pending fling list, then
 * requests the captured offset; during a hold it only copies requestOffset into dataOffset.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

class FlingTask implements Runnable
{
    final TrendChartView view;
    
    private int offset;

    public FlingTask(TrendChartView trendchartview, int i)
    {
        view = trendchartview;
        offset = i;
    }

    @Override
    public void run()
    {
        view.flingTasks.remove(this);
        if (view.mode != TrendChartView.Mode.HOLD)
            view.requestMemData(view.dataSum, offset, view.chartType);
        else
            view.dataOffset = view.requestOffset;
    }

}
