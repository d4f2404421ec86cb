/*
 * Turns the server's quote answers into the chart models. Each answer is a set of parallel arrays:
 * one per day for candles, or one per minute. Each converter walks the date array (or item list)
 * and reads the other arrays at the same index, through the at helpers where a side array may be
 * missing. It builds one Mash or TimeLine per entry. A null answer or null date array gives an
 * empty result with errorNo 1 and a message instead of data. The methods keep no shared state and
 * may be called in any order.
 */
package com.selnotix.cwealth.portfolio.data.utils;

import com.selnotix.cwealth.bean.portfolio.Amount;
import com.selnotix.cwealth.bean.portfolio.TradeRecordData;
import com.selnotix.cwealth.portfolio.data.klinebean.CandleDataHistory;
import com.selnotix.cwealth.portfolio.data.klinebean.CandleDataRaw;
import com.selnotix.cwealth.portfolio.data.klinebean.MarginStockRaw;
import com.selnotix.cwealth.portfolio.data.klinebean.MarginTrade;
import com.selnotix.cwealth.portfolio.data.klinebean.MinuteData;
import com.selnotix.cwealth.portfolio.data.klinebean.TradeAccount;
import com.selnotix.cwealth.portfolio.data.klinedata.Event;
import com.selnotix.cwealth.portfolio.data.klinedata.KlineList;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.data.klinedata.StockTimeline;
import com.selnotix.cwealth.portfolio.data.klinedata.TimeLine;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;

import java.util.List;

/**
 * Turns the parallel arrays of the server answers into candles (KlineList, newest first, as the
 * server sends them) and minute points (StockTimeline, oldest first, ready to draw left to right).
 */
public class CandleRawNetDataConverter {

	/** Number of closes averaged into Mash.ma5. */
	private static final int MA_COUNT = 5;

	/**
	 * A null array, or one shorter than the dates, gives 0 at that index, so a short side array
	 * never stops the conversion. Callers only pass indexes from 0 up to the date count, so i is
	 * never negative.
	 */
	private static float at(float[] values, int i) {
		return values != null && i < values.length ? values[i] : 0;
	}

	/**
	 * The close average over candle i and the MA_COUNT - 1 older ones; the arrays are newest first,
	 * so the older candles follow i. Near the oldest end fewer candles are averaged.
	 */
	private static float average(float[] closes, int i) {
		// With closes {10, 11, 12, 13, 14, 15}, newest first, i = 0 sums 10 to 14 and returns 12.
		// With i = 4 only 14 and 15 are left, so it returns 14.5.
		float sum = 0;
		int n = 0;
		for (int j = i; j < closes.length && n < MA_COUNT; j++, n++) {
			sum += closes[j];
		}
		// n is 0 only when i is at or past the end of closes; that case returns 0 instead of
		// dividing by zero.
		return n == 0 ? 0 : sum / n;
	}

	public static KlineList convertCandleRawNetData(CandleDataRaw.Data data) {
		KlineList list = new KlineList();
		// Only the date array decides whether there is data; every other array may be null and
		// reads as 0.
		if (data == null || data.line == null || data.line.history_date == null) {
			list.errorNo = 1;
			list.errorMsg = "no candle data";
			return list;
		}
		CandleDataHistory line = data.line;
		for (int i = 0; i < line.history_date.length; i++) {
			Mash mash = new Mash();
			// The date is cast to int, the same form event.date is compared with below.
			mash.date = (int) line.history_date[i];
			mash.kline.open = at(line.open_price, i);
			mash.kline.close = at(line.close_price, i);
			mash.kline.high = at(line.high_price, i);
			mash.kline.low = at(line.low_price, i);
			mash.kline.volume = at(line.volume, i);
			mash.kline.preClose = at(line.yest_close_price, i);
			mash.kline.netChangeRatio = at(line.updown_percent, i);
			// close_price mirrors close here because the margin converters use close_price for the
			// stock price while close holds another value.
			mash.kline.close_price = mash.kline.close;
			// A missing show flag counts as 1, the value the margin balance line always uses.
			mash.kline.is_data_show = line.is_date_show != null && i < line.is_date_show.length ? line.is_date_show[i] : 1;
			// Without any closes, ma5 is left as Mash created it.
			if (line.close_price != null) {
				mash.ma5.avgPrice = average(line.close_price, i);
			}
			// Events match by exact date, so a day with several events gets all of them. The whole
			// event array is scanned for each candle.
			if (line.event != null) {
				for (Event event : line.event) {
					if (event.date == mash.date) {
						mash.event.add(event);
					}
				}
			}
			list.mashData.add(mash);
		}
		return list;
	}

	/**
	 * The arrays are newest first; the points are returned oldest first. The stamp of the newest
	 * point is its date followed by its time as four digits, e.g. "201512141500".
	 */
	public static StockTimeline convertMinuteRawData(MinuteData data, TrendChartView.ChartType aType) {
		StockTimeline timeline = new StockTimeline();
		if (data == null || data.line == null || data.line.history_date == null) {
			timeline.errorNo = 1;
			timeline.errorMsg = "no minute data";
			return timeline;
		}
		MinuteData.Line line = data.line;
		timeline.preClose = line.line_origin_price;
		int count = line.history_date.length;
		// Walking from the last index down to 0 reverses the newest-first arrays, so
		// timeLine.get(0) is the oldest minute.
		for (int i = count - 1; i >= 0; i--) {
			TimeLine point = new TimeLine();
			point.date = (int) line.history_date[i];
			// Missing times, volumes and amounts read as 0, like the at helpers.
			point.time = line.history_time != null && i < line.history_time.length ? line.history_time[i] : 0;
			point.price = at(line.price, i);
			point.avgPrice = at(line.avg_price, i);
			point.volume = line.volume != null && i < line.volume.length ? line.volume[i] : 0;
			point.amount = line.amount != null && i < line.amount.length ? line.amount[i] : 0;
			point.preClose = line.line_origin_price;
			// A zero reference leaves netChangeRatio as created instead of dividing by zero. A
			// price of 10.5 against preClose 10 gives (10.5 - 10) / 10 * 100 = 5.
			if (point.preClose != 0) {
				point.netChangeRatio = (point.price - point.preClose) / point.preClose * 100;
			}
			timeline.timeLine.add(point);
		}
		// Index 0 is the newest point, so the stamp comes from it; with no points the stamp stays
		// unset. %04d pads the time, so 930 becomes 0930.
		if (count > 0) {
			timeline.latestTimelineStamp = String.valueOf(line.history_date[0])
					+ String.format("%04d", line.history_time != null && line.history_time.length > 0 ? line.history_time[0] : 0);
		}
		return timeline;
	}
	/**
	 * Same missing-value rule as the float overload, for the long arrays.
	 */
	private static long at(long[] values, int i) {
		return values != null && i < values.length ? values[i] : 0;
	}

	/**
	 * The financing balance line of a margin stock, one candle a day, newest first. The candle
	 * carries the balance, its change, the close price and its change, purchases, payments and the
	 * balance share of the market value; 0 as aStockType keeps every day shown.
	 */
	public static KlineList convertMarginStockBalanceData(MarginStockRaw.MarginStockLine line, int aStockType) {
		KlineList list = new KlineList();
		if (line == null || line.date == null) {
			list.errorNo = 1;
			list.errorMsg = "no margin data";
			return list;
		}
		for (int i = 0; i < line.date.length; i++) {
			Mash mash = new Mash();
			mash.date = (int) line.date[i];
			mash.kline.balance_of_financing = at(line.balance_of_financing, i);
			// close carries the balance, so the candle's value is the financing balance; the stock
			// price goes to close_price instead.
			mash.kline.close = mash.kline.balance_of_financing;
			mash.kline.updown_percent_for_financing_balance = at(line.updown_percent_for_financing_balance, i);
			mash.kline.close_price = at(line.close_price, i);
			mash.kline.updown_percent_for_price = at(line.updown_percent_for_price, i);
			mash.kline.purchases = at(line.purchases, i);
			mash.kline.payments = at(line.payments, i);
			mash.kline.balance_of_current_market_value = at(line.balance_of_current_market_value, i);
			// The change ratio is the balance's change, not the price's.
			mash.kline.netChangeRatio = mash.kline.updown_percent_for_financing_balance;
			// Every balance candle is marked shown.
			mash.kline.is_data_show = 1;
			list.mashData.add(mash);
		}
		return list;
	}

	/**
	 * The close price line of the same margin stock, aligned day by day with the balance line.
	 */
	public static KlineList convertMarginStockPriceData(MarginStockRaw.MarginStockLine line) {
		KlineList list = new KlineList();
		if (line == null || line.date == null) {
			list.errorNo = 1;
			list.errorMsg = "no margin data";
			return list;
		}
		for (int i = 0; i < line.date.length; i++) {
			Mash mash = new Mash();
			mash.date = (int) line.date[i];
			float price = at(line.close_price, i);
			mash.kline.close = price;
			// High, low and close are one price, so each candle is a single value.
			mash.kline.high = price;
			mash.kline.low = price;
			mash.kline.close_price = price;
			mash.kline.netChangeRatio = at(line.updown_percent_for_price, i);
			list.mashData.add(mash);
		}
		return list;
	}

	/**
	 * The market financing balance, one candle a day: the balance is the candle value (close and
	 * previous close), its change the change ratio.
	 */
	public static KlineList convertMarginMarketData(MarginTrade trade) {
		KlineList list = new KlineList();
		// balance and updown_percent are read at every date index without a length check, so they
		// must be at least as long as date.
		if (trade == null || trade.date == null || trade.balance == null || trade.updown_percent == null) {
			list.errorNo = 1;
			list.errorMsg = "no margin market data";
			return list;
		}
		for (int i = 0; i < trade.date.length; i++) {
			Mash mash = new Mash();
			mash.date = (int) trade.date[i];
			mash.kline.close = (float) trade.balance[i];
			// preClose is the day's own balance, not the day before's.
			mash.kline.preClose = (float) trade.balance[i];
			mash.kline.high = mash.kline.close;
			mash.kline.low = mash.kline.close;
			mash.kline.netChangeRatio = trade.updown_percent[i];
			list.mashData.add(mash);
		}
		return list;
	}

	/**
	 * New accounts a day as candle values, newest first; the change ratio is the count's change
	 * from the day before, the trade rate (ma5.avgPrice, shown as a percent) the day's rate.
	 */
	public static KlineList convertTradeAccountData(TradeAccount account) {
		KlineList list = new KlineList();
		if (account == null || account.list == null) {
			list.errorNo = 1;
			list.errorMsg = "no account data";
			return list;
		}
		List<TradeAccount.Item> items = account.list;
		for (int i = 0; i < items.size(); i++) {
			TradeAccount.Item item = items.get(i);
			Mash mash = new Mash();
			mash.date = (int) item.date;
			mash.kline.close = (float) item.count;
			mash.kline.high = mash.kline.close;
			mash.kline.low = mash.kline.close;
			// The last item is the oldest and has no day before, so it compares with itself and
			// gets 0. A count of 120 after 100 gives (120 / 100 - 1) * 100 = 20.
			double before = i + 1 < items.size() ? items.get(i + 1).count : item.count;
			mash.kline.netChangeRatio = (float) ((item.count / before - 1) * 100);
			// The rate travels in ma5.avgPrice; convertTradeRateData puts the same rate in close
			// instead.
			mash.ma5.avgPrice = item.rate;
			list.mashData.add(mash);
		}
		return list;
	}

	/**
	 * The rate of the new-account days as the compared line.
	 */
	public static KlineList convertTradeRateData(TradeAccount account) {
		KlineList list = new KlineList();
		if (account == null || account.list == null) {
			list.errorNo = 1;
			list.errorMsg = "no account data";
			return list;
		}
		for (TradeAccount.Item item : account.list) {
			Mash mash = new Mash();
			mash.date = (int) item.date;
			mash.kline.close = item.rate;
			mash.kline.high = item.rate;
			mash.kline.low = item.rate;
			list.mashData.add(mash);
		}
		return list;
	}

	/**
	 * The total asset of the simulated account a day, newest first; dates come as "yyyy-MM-dd" or
	 * yyyyMMdd. The reference (preClose) is the day before's total, the oldest day's own.
	 */
	public static KlineList convertTradeRecordData(TradeRecordData record) {
		KlineList list = new KlineList();
		if (record == null || record.amount == null) {
			list.errorNo = 1;
			list.errorMsg = "no trade record";
			return list;
		}
		for (int i = 0; i < record.amount.size(); i++) {
			Amount amount = record.amount.get(i);
			Mash mash = new Mash();
			// Math.min keeps the index in range, so the last, oldest entry uses its own amount.
			// With amounts {105, 100}, entry 0 gets preClose 100 and entry 1 also gets 100.
			mash.kline.preClose = record.amount.get(Math.min(i + 1, record.amount.size() - 1)).amount;
			// Removing the dashes makes both date forms parse to the same int; a null date becomes
			// 0.
			mash.date = amount.date == null ? 0 : Integer.parseInt(amount.date.replace("-", ""));
			mash.kline.asset = amount.amount;
			mash.kline.close = amount.amount;
			mash.kline.high = amount.amount;
			mash.kline.low = amount.amount;
			list.mashData.add(mash);
		}
		return list;
	}
}
