/*
 * Holds an index and a size and, when run, passes them to the activity's
 * klinePVDMgr.actionKCandleNet, so that fetch can be posted and run later.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

class FetchNetTask implements Runnable
{

    final ActivityChartCallback callback;

    final int index;
    final int size;

    FetchNetTask(ActivityChartCallback activitychartcallback, int i, int j)
    {
        callback = activitychartcallback;
        index = i;
        size = j;
    }

    @Override
    public void run()
    {
        callback.activity.klinePVDMgr.actionKCandleNet(index, size);
    }

}
