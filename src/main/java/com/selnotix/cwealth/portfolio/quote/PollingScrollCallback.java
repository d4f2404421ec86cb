/*
 * Only the tag is passed, so one callback can serve several polls and tell them apart.
 */
package com.selnotix.cwealth.portfolio.quote;

/**
 * Told on every tick of the two-minute poll (StockUpdateManager.startTwoMinuteUpdate), when the
 * visible list is sorted again; tag is the one the poll was started with.
 */
public interface PollingScrollCallback {
    void onTwoMinuteUpdate(String tag);
}
