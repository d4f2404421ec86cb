/*
 * Timer task that, on each tick while the manager's stockInfoEnabled flag is set, calls the
 * registered MarketDataListener with the tag it was built with. The call runs on the Timer's own
 * background thread, not the UI thread.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.selnotix.cwealth.util.Logger2;

import java.util.TimerTask;

class StockInfoUpdateTask extends TimerTask {

    final StockUpdateManager manager;

    final String tag;

    StockInfoUpdateTask(StockUpdateManager manager,String tag) {

        this.manager = manager;
        this.tag = tag;
    }

    public void run() {

        if (manager.stockInfoEnabled) {

            Logger2.info(StockUpdateManager.logTag, "------startUpdateStockInfoForMain-------- tag = " + tag);

                if(manager.stockInfoListener!=null)
                {
                    manager.stockInfoListener.onStockInfoUpdate(tag);
                }

        }
    }
}
