/*
 * A serializable block of the market screen, with a title and one Item per day.
 */
package com.selnotix.cwealth.portfolio.data.klinebean;

import java.io.Serializable;
import java.util.List;

/**
 * 开户按钮: the market's new-account block, its label and the daily new-account counts with their
 * rate of change.
 */
public class TradeAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	/**
	 * Items are printed in full by toString, one after another.
	 */
	public List<Item> list;

	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Same yyyyMMdd form as the other day fields in this package.
		 */
		public long date;
		public double count;
		public float rate;

		@Override
		public String toString() {
			return "Item [date=" + date + ", count=" + count + ", rate=" + rate + "]";
		}
	}

	@Override
	public String toString() {
		return "TradeAccount [title=" + title + ", list=" + list + "]";
	}
}
