package com.selnotix.cwealth.portfolio.data.klinebean;

import java.io.Serializable;
import java.util.List;

/**
 * 融资融券: the market's margin-trading block, its label and the daily balances behind it.
 */
public class MarginTrade implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	public List<Item> list;

	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		public long date;
		public double balance;
		public float updown_percent;

		@Override
		public String toString() {
			return "Item [date=" + date + ", balance=" + balance + ", updown_percent=" + updown_percent + "]";
		}
	}

	@Override
	public String toString() {
		return "MarginTrade [title=" + title + ", list=" + list + "]";
	}
}
