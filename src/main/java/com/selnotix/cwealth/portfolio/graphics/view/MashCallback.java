/*
 * Routes a held candle to the view that shows it. The margin and account chart types hand the
 * whole Mash to the activity. Every other type fills the candle floating title field by field, and
 * only on that path are values formatted and colored here.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import com.selnotix.cwealth.portfolio.data.klinedata.Kline;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.stock.R;

/**
 * Shows the values of the held candle: in the floating title for the time-range charts, in the
 * top fragment for the margin and account charts. Prices above the previous close are shown in
 * the up color, below it in the down color.
 */
class MashCallback {
	final TrendChartActivity activity;

	MashCallback(TrendChartActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shared color rule: above base gives the up color, below gives the down color, equal gives
	 * dark gray. For example, an open of 10.50 over a previous close of 10.20 shows in the up
	 * color.
	 */
	private int colorOf(float value, float base) {
		if (value > base) {
			return activity.getResources().getColor(R.color.up_color);
		} else if (value < base) {
			return activity.getResources().getColor(R.color.down_color);
		}
		return activity.getResources().getColor(R.color.dark_gray);
	}

	void onMash(Mash mash) {
		if (mash == null) {
			return;
		}
		// The types are tested in order, so the three named types never reach the floating title,
		// even when one exists.
		ChartType type = activity.chartType;
		if (type == ChartType.MARGIN_MARKET) {
			activity.updateMarginMarketInfo(mash);
		} else if (type == ChartType.ACCOUNT) {
			activity.updateAccountInfo(mash);
		} else if (type == ChartType.MARGIN_STOCK) {
			activity.updateMarginStockInfo(mash);
		} else if (activity.candleFloatingTitle != null) {
			Kline kline = mash.kline;
			// derivativeType is passed as the first argument of each formatWithPrecision call;
			// mash.kline must not be null on this path.
			int decimal = activity.derivativeType;
			activity.candleFloatingTitle.setDate(ChartTextUtils.formatDateString(mash.date));
			activity.candleFloatingTitle.setOpen(ChartTextUtils.formatWithPrecision(decimal, kline.open));
			activity.candleFloatingTitle.setOpenColor(colorOf(kline.open, kline.preClose));
			activity.candleFloatingTitle.setHigh(ChartTextUtils.formatWithPrecision(decimal, kline.high));
			activity.candleFloatingTitle.setHighColor(colorOf(kline.high, kline.preClose));
			activity.candleFloatingTitle.setLow(ChartTextUtils.formatWithPrecision(decimal, kline.low));
			activity.candleFloatingTitle.setLowColor(colorOf(kline.low, kline.preClose));
			activity.candleFloatingTitle.setClose(ChartTextUtils.formatWithPrecision(decimal, kline.close));
			activity.candleFloatingTitle.setCloseColor(colorOf(kline.close, kline.preClose));
			activity.candleFloatingTitle.setRatio(ChartTextUtils.formatPercent(kline.netChangeRatio));
			// The ratio is compared with 0 instead of the previous close, so its sign picks the
			// color: -0.8 gives the down color.
			activity.candleFloatingTitle.setRatioColor(colorOf(kline.netChangeRatio, 0));
		}
	}
}
