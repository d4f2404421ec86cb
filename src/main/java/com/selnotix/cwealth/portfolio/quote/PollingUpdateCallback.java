/*
 * Single-method callback; the tag lets one implementor tell several running polls apart.
 */
package com.selnotix.cwealth.portfolio.quote;

/**
 * Told on every tick of the five-second quote poll (StockUpdateManager.startFiveSecondUpdate);
 * tag is the one the poll was started with.
 */
public interface PollingUpdateCallback {
    void onUpdateStockInfo(String tag);
}
