/*
 * Reacts to a pushed stock-info update by logging it and asking the detail page to refresh its
 * header info, passing true.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.quote.MarketDataListener;
import com.selnotix.cwealth.util.Logger2;

/**
 * 推送处理回调监听器
 */
class PortfolioSyncListener implements MarketDataListener {
    private final StockDetailsActivity activity;

    PortfolioSyncListener(StockDetailsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onStockInfoUpdate(String stockKey) {
        Logger2.info(StockDetailsActivity.TAG, "-----onGetStockData-----");
        activity.refreshHeaderInfo(true);
    }
}
