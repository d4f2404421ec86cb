/*
 * Timer task that, on each tick while twoMinuteEnabled is set, passes its tag to the manager's
 * twoMinuteListener. Ticks with no listener registered do nothing.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.selnotix.cwealth.util.Logger2;

import java.util.TimerTask;

class TwoMinuteUpdateTask extends TimerTask {

    final StockUpdateManager manager;

    final String tag;

    TwoMinuteUpdateTask(StockUpdateManager manager,String tag){

        this.manager = manager;
        this.tag = tag;
    }

    public void run() {

        if (manager.twoMinuteEnabled) {

            Logger2.info(manager.logTag, "------startUpdateStockInfoForMain-------- tag = " + tag);

            if(manager.twoMinuteListener!=null)
            {
                manager.twoMinuteListener.onTwoMinuteUpdate(tag);
            }
        }
    }
}
