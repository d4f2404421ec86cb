package com.selnotix.cwealth.portfolio.graphics.view;

/**
 * Runs the data manager's index lookup later with the captured index.
 */
class FetchIndexTask implements Runnable
{
    final ActivityChartCallback callback;

    final int index;

    FetchIndexTask(ActivityChartCallback activitychartcallback, int i)
    {
        callback = activitychartcallback;
        index = i;
    }

    @Override
    public void run()
    {
        callback.activity.klinePVDMgr.getCandleFromIndex(index);
    }

}
