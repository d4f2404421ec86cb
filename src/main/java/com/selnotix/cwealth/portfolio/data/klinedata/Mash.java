/*
 * A value object for one candle, created with empty kline, ma5 and event members so that they are
 * not null at first.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import java.util.ArrayList;
import java.util.List;

/**
 * One candle of a K-line series: the trading day (yyyyMMdd), its Kline values, the 5-period
 * moving average and the events of that day. Two candles are the same when their dates match.
 */
public class Mash {
	public int date;
	public Kline kline = new Kline();
	public MovingAverage ma5 = new MovingAverage();
	public List<Event> event = new ArrayList<Event>();

	/**
	 * Average of the closes of the last few candles up to one candle.
	 */
	public static class MovingAverage {
		public float avgPrice;
	}

	@Override
	public boolean equals(Object o) {
		// Identity is the date alone. Two candles of the same day are equal even if their prices
		// differ, and hashCode returns that date, so sets and maps treat them as one.
		if (o instanceof Mash) {
			return ((Mash) o).date == this.date;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return date;
	}

	@Override
	public String toString() {
		// Prints only the average from ma5.
		return "Mash [date=" + date + ", kline=" + kline + ", ma5=" + ma5.avgPrice + "]";
	}
}
