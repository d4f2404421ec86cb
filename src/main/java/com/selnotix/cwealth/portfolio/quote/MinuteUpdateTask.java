/*
 * Timer task that, on each tick while minute updates are enabled, picks the time to fetch from and
 * hands it with the fallback time to the manager's minuteUpdateListener. It reads and writes the
 * manager's lastTime and updateCount, and takes later times from latestTime, which is set through
 * setLatestTime.
 */
package com.selnotix.cwealth.portfolio.quote;

import android.text.TextUtils;

import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.util.Logger2;

import java.util.TimerTask;

class MinuteUpdateTask extends TimerTask {

    final StockUpdateManager manager;

    final String time;

    final TrendChartView.ChartType chartType;

    MinuteUpdateTask(StockUpdateManager manager, String time, TrendChartView.ChartType chartType) {

        this.manager = manager;
        this.time=time;
        this.chartType=chartType;
    }

    //取出最近时间值，回调分时更新
    public void run() {

        if (manager.minuteEnabled) {

            // The first run uses the constructor's time as is, without the empty check below.
            // Later runs prefer latestTime and otherwise keep the previous lastTime. For example,
            // starting at 09:30 with latestTime 09:31 gives 09:31, while an empty latestTime keeps
            // 09:30.
            if (manager.updateCount == 0) {
                manager.lastTime = time;
                Logger2.info(StockUpdateManager.logTag, "TimerTask()::time = " + time);
            } else {

                if(!TextUtils.isEmpty(manager.latestTime)) {

                    manager.lastTime = manager.latestTime;
                }
                Logger2.info(StockUpdateManager.logTag, "TimerTask()::mCount = " + manager.updateCount + " mLastTime = " + manager.lastTime);
                if (TextUtils.isEmpty(manager.lastTime)) {

                    //  取不到有效时间，终止本次轮询
                    return;
                }
            }

            if (chartType == TrendChartView.ChartType.MINUTES || chartType != TrendChartView.ChartType.FIVEDAYS) {
            }

            manager.updateCount++;
            if(manager.minuteUpdateListener!=null) {

                manager.minuteUpdateListener.onMinuteUpdate(manager.lastTime, manager.fallbackTime);
            }
        }
    }
}
