/*
 * Calls come off the main thread, so implementors must post any view work to a handler.
 */
package com.selnotix.cwealth.portfolio.quote;

/**
 * Called by StockUpdateManager on each minute tick with the time to fetch from and the fallback
 * time. Runs on the timer's thread.
 */
public interface MinuteUpdateListener {
	public void onMinuteUpdate(String time, String fallbackTime);
}
