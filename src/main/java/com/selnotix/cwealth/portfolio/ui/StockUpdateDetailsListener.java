/*
 * MarketDataListener of StockDetailsActivity that turns each poll tick into a
 * refreshHeaderInfo(true) call on the activity's handler; the tag is only logged.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.quote.MarketDataListener;
import com.selnotix.cwealth.util.Logger2;

/**
 * 股票详情的行情轮询回调：每次轮询在界面线程上刷新头部行情（自动刷新，不显示进度和失败提示）
 */
class StockUpdateDetailsListener implements MarketDataListener {
    private final StockDetailsActivity activity;

    StockUpdateDetailsListener(StockDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Called on the timer's thread, so the request is built on the activity's handler.
     */
    @Override
    public void onStockInfoUpdate(String tag) {
        Logger2.info(StockDetailsActivity.TAG, "onStockInfoUpdate::tag = " + tag);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // Each tick posts its own task, so quick ticks queue one header refresh each on
                // the handler's thread.
                activity.refreshHeaderInfo(true);
            }
        });
    }
}
