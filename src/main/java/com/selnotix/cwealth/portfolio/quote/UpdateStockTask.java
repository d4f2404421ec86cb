/*
 * Timer task that, on each run, asks StockUpdateManager's quoteListener to refresh stock info for
 * its tag. It does this only while the manager's fiveSecondEnabled flag is set.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.selnotix.cwealth.util.Logger2;

import java.util.TimerTask;

class UpdateStockTask extends TimerTask {

  final StockUpdateManager controller;

  final String tag;

  UpdateStockTask(StockUpdateManager controller, String tag) {
    super();
    this.controller = controller;
    this.tag = tag;
  }

  @Override
  public void run() {
    if (controller.fiveSecondEnabled) {
      Logger2.debug(StockUpdateManager.logTag, "------startUpdateStockInfoForMain-------- tag = " + tag);
      // No listener may be registered; in that case the run does nothing.
      if (controller.quoteListener != null) {
        controller.quoteListener.onUpdateStockInfo(tag);
      }
    }
  }
}
