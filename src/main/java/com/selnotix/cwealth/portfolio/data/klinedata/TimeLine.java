/*
 * One intraday sample: its date and minute, price, average price, volume, amount and preClose. Two
 * samples count as the same point when their date and time match.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

public class TimeLine {

	/**
	 * 时间：yyyymmdd
	 */
	public int date;
	/**
	 * 时间：hhmm
	 */
	public int time;
	/**
	 * 最新成交价
	 */
	public float price;
	/**
	 * 均价
	 */
	public float avgPrice;
	/**
	 * 成交量（手）
	 */
	public int volume;
	/**
	 * 成交额
	 */
	public double amount;
	/**
	 * 持仓手数
	 */
	public int ccl;
	/**
	 * 昨收
	 */
	public float preClose;
	/**
	 * 涨跌幅
	 */
	public float netChangeRatio;
	
	
	/**
	 * Only date and time are compared, so two samples at the same minute are equal even if their
	 * prices differ.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o instanceof TimeLine) {
			TimeLine tl = (TimeLine) o;
			if (tl.date == this.date && tl.time == this.time) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Uses only date and time, which keeps it consistent with equals; for example date 1 and time
	 * 2 give 37*630+2 = 23312.
	 */
	@Override
	public int hashCode() {
		return (37 * (629 + this.date) + this.time);
	}
}
