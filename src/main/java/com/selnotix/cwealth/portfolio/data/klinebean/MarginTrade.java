/*
 * A serializable block of the market screen, with a title and day-indexed arrays sharing one
 * index.
 */
package com.selnotix.cwealth.portfolio.data.klinebean;

import java.io.Serializable;

/**
 * 融资融券: the market's margin-trading block, its label and the daily balances behind it as
 * parallel arrays, one entry a day (date as yyyyMMdd).
 */
public class MarginTrade implements Serializable {

	/**
	 * Kept at 1 so that serialized instances stay readable while the fields are compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String title;
	/** yyyyMMdd */
	public long[] date;
	/** 融资融券余额 */
	public double[] balance;
	/** 余额涨跌幅 */
	public float[] updown_percent;

	@Override
	public String toString() {
		// Prints a day count instead of the arrays, with 0 when date is null.
		return "MarginTrade [title=" + title + ", days=" + (date == null ? 0 : date.length) + "]";
	}
}
