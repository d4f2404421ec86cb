/*
 * Posted through an activity callback, it marks the activity's minute chart as ready, but only
 * while the activity shows the five-day or minute chart.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

class EnableMinuteTask implements Runnable
{

    final ActivityChartCallback callback;

    EnableMinuteTask(ActivityChartCallback activitychartcallback)
    {
        callback = activitychartcallback;
    }

    @Override
    public void run()
    {
        if (callback.activity.currentChartType == TrendChartView.ChartType.FIVEDAYS || callback.activity.currentChartType == TrendChartView.ChartType.MINUTES)
        {
            callback.activity.minuteChartReady = true;
        }
    }
}
