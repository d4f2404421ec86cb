/*
 * Only the tag is passed, with no data, and view changes must be posted to the main thread.
 */
package com.selnotix.cwealth.portfolio.quote;

/**
 * Called by StockUpdateManager on each stock-info tick (every 15 s in trading time), with the tag
 * the update was started under. Runs on the timer's thread.
 */
public interface MarketDataListener {
	public void onStockInfoUpdate(String tag);
}
