/*
 * A holder of one candle event with no behaviour of its own.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

/**
 * An event (dividend, announcement and so on) attached to one candle, shown as a marker and as a
 * line of text while the candle is held.
 */
public class Event {
	/** yyyyMMdd of the candle the event belongs to. */
	public int date;
	/**
	 * The text shown for the event.
	 */
	public String desc;
}
