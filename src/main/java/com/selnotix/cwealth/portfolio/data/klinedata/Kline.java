/*
 * Plain public-field record for one candle: open, high, low, close, volume and amount, followed by
 * extra per-bar values for change ratios, financing balances, purchases, payments and asset.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

public class Kline {
	public double amount;
	public int ccl;
	public float close;
	public float high;
	public float low;
	public float open;
	public float preClose;
	public float volume;

	public float balance_of_current_market_value;
	public long balance_of_financing;
	public float close_price;
	public float netChangeRatio;
	public int is_data_show;	
	public long payments;
	public long purchases;
	public float updown_percent_for_financing_balance;
	public float updown_percent_for_price;
	public float asset;

	/**
	 * Prints every field of the class, but in its own order rather than declaration order.
	 */
	@Override
	public String toString() {
		return "Kline [open=" + open + ", high=" + high + ", low=" + low
				+ ", close=" + close + ", volume=" + volume + ", amount="
				+ amount + ", ccl=" + ccl + ", preClose=" + preClose
				+ ", netChangeRatio=" + netChangeRatio + ", is_data_show=" + is_data_show
				+ ", close_price=" + close_price
				+ ", updown_percent_for_price=" + updown_percent_for_price
				+ ", balance_of_financing=" + balance_of_financing 
				+ ", updown_percent_for_financing_balance=" + updown_percent_for_financing_balance
				+ ", balance_of_current_market_value=" + balance_of_current_market_value
				+ ", purchases=" + purchases
				+ ", payments=" + payments
				+ ", asset=" + asset
				+ "]";
	}
}
