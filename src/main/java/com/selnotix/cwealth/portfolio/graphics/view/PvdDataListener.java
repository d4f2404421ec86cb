/*
 * Receives the provider callbacks for the chart activity and reads and writes its package fields
 * directly. Candle callbacks reach the chart only when the activity's presenter is a
 * KLineChartPresenter, and minute callbacks only when it is a MinuteChartPresenter; the other kind
 * is ignored. Held-point callbacks go to the floating titles, through MashCallback for candles. A
 * successful network answer marks the first data as loaded, and the first successful minute answer
 * also subscribes to live updates from its last time.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.util.Pair;

import com.selnotix.cwealth.portfolio.data.klinedata.IKLineDrawListener;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineCandleEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineMinuteEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.data.klinedata.TimeLine;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig.StockExchangeType;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * Hands what the providers produce to the activity's chart: candles to the K-line presenter,
 * minute points to the minute presenter, the held candle or point to the titles. After the first
 * minute data the live minute update is started from its last time.
 */
class PvdDataListener implements IKLineDrawListener {
	final TrendChartActivity activity;

	PvdDataListener(TrendChartActivity activity) {
		this.activity = activity;
	}

	private KLineChartPresenter candlePresenter() {
		// Chosen by runtime class, so on a minute chart, or with no presenter, this is null and
		// the candle callbacks return early.
		return activity.chartPresenter instanceof KLineChartPresenter ? (KLineChartPresenter) activity.chartPresenter : null;
	}

	private MinuteChartPresenter minutePresenter() {
		return activity.chartPresenter instanceof MinuteChartPresenter ? (MinuteChartPresenter) activity.chartPresenter : null;
	}

	/**
	 * The margin and account charts show the newest candle in their top fragment until one is held.
	 */
	private void showLastCandle() {
		Mash mash = activity.klinePVDMgr.getLastCadle();
		// Type codes are compared, so every type whose code is not below ACCOUNT's counts; a null
		// chart type shows nothing.
		if (mash != null && activity.chartType != null && activity.chartType.getCode() >= ChartType.ACCOUNT.getCode()) {
			activity.mashCallback.onMash(mash);
		}
	}

	@Override
	public void onCandleIndexComplete(Mash mash, int indexType) {
		// Any held candle is passed on; MashCallback decides where it is shown.
		if (mash != null) {
			activity.mashCallback.onMash(mash);
		}
	}

	/**
	 * pos and distance are the oldest and the newest cached candle counted from the first one
	 * shown: the range the full screen chart may be dragged over.
	 */
	@Override
	public void onCandlePVDCacheEnd(KLineCandleEntity entity, int errNo, int pos, int distance) {
		KLineChartPresenter presenter = candlePresenter();
		if (entity != null && presenter != null && presenter.chartView != null) {
			// The cached candles go straight to the view with their drag range, and only when the
			// view exists.
			presenter.chartView.setCandleDataRange(entity, pos, distance);
		}
	}

	/**
	 * The start events and the minute cache events need no work in this listener.
	 */
	@Override
	public void onCandlePVDCacheStart() {
	}

	@Override
	public void onCandlePVDMemEnd(KLineCandleEntity entity, int errNo, int offset) {
		// The window reaches the view only through the presenter, which also checks that the view
		// exists.
		if (entity != null && candlePresenter() != null) {
			candlePresenter().showMemCandles(entity);
		}
	}

	@Override
	public void onCandlePVDMemStart() {
	}

	/**
	 * errNo 0 and 3 (fewer candles than asked for) draw the candles, 2 means there are no older
	 * candles, anything else failed.
	 */
	@Override
	public void onCandlePVDNetEnd(KLineCandleEntity entity, int errNo, int pos, int distance, boolean isFullUpdate,
			boolean needExecute) {
		Logger2.debug(TrendChartActivity.TAG, "onCandlePVDNetEnd::errNo = " + errNo + " pos = " + pos + " distance = " + distance);
		KLineChartPresenter presenter = candlePresenter();
		if (presenter == null) {
			return;
		}
		// Both conditions are needed. errNo 0 with a null entity falls through to the failure
		// branch, while errNo 3 with candles is drawn like a full answer.
		if ((errNo == 0 || errNo == 3) && entity != null) {
			if (presenter.chartView != null) {
				presenter.chartView.refreshCandleNetData(entity, pos, distance, needExecute);
			}
			// Set only on success, so a failed answer or one with no more data leaves the previous
			// chart type and loaded flag in place.
			activity.currentChartType = activity.chartType;
			activity.initDataLoaded = true;
			showLastCandle();
		} else if (errNo == 2) {
			presenter.onNetNoMoreData();
		} else {
			presenter.onNetFailed();
		}
	}

	@Override
	public void onCandlePVDNetStart() {
	}

	@Override
	public void onMinuteIndexComplete(TimeLine timeLine, int indexType) {
		if (timeLine == null || activity.minuteFloatingTitle == null) {
			return;
		}
		// time is an hhmm number: 935 gives hour 9 and minute 35, shown as 09:35.
		String time = String.format("%02d:%02d", timeLine.time / 100, timeLine.time % 100);
		if (activity.chartType == ChartType.FIVEDAYS) {
			// On the five-day chart the same clock time occurs on several days, so the month and
			// day are put in front.
			time = ChartTextUtils.formatMonthDay(timeLine.date) + " " + time;
		}
		int color;
		// Same rule as MashCallback's colorOf against the previous close; the color found here is
		// used for the ratio as well.
		if (timeLine.price > timeLine.preClose) {
			color = activity.getResources().getColor(R.color.up_color);
		} else if (timeLine.price < timeLine.preClose) {
			color = activity.getResources().getColor(R.color.down_color);
		} else {
			color = activity.getResources().getColor(R.color.dark_gray);
		}
		activity.minuteFloatingTitle.setTime(time);
		activity.minuteFloatingTitle.setPrice(ChartTextUtils.formatWithPrecision(activity.derivativeType, timeLine.price));
		activity.minuteFloatingTitle.setPriceColor(color);
		// The volume always uses the A-share formatting, whatever the activity's exchange is.
		Pair<String, String> volume = ChartTextUtils.formatAmountWithUnit(StockExchangeType.A, activity.derivativeType, timeLine.volume);
		activity.minuteFloatingTitle.setVolume(volume.first + volume.second);
		activity.minuteFloatingTitle.setRatio(ChartTextUtils.formatPercent(timeLine.netChangeRatio));
		activity.minuteFloatingTitle.setRatioColor(color);
	}

	@Override
	public void onMinutePVDCacheEnd() {
	}

	@Override
	public void onMinutePVDCacheStart() {
	}

	@Override
	public void onMinutePVDComplete(KLineMinuteEntity entity, int errNo, int reqType, boolean isFullUpdate,
			boolean dataConsistent, String lastTime, String lastPrice) {
		MinuteChartPresenter presenter = minutePresenter();
		if (presenter == null) {
			return;
		}
		// A non-zero errNo or a missing entity puts the chart in its failed state and skips all
		// the updates below.
		if (errNo != 0 || entity == null) {
			presenter.onNetFailed();
			return;
		}
		presenter.showMinuteData(entity);
		activity.currentChartType = activity.chartType;
		// A null lastTime keeps the earlier start time in both the activity and
		// StockUpdateManager.
		if (lastTime != null) {
			activity.updateStartTime = lastTime;
			StockUpdateManager.getInstance().setLatestTime(lastTime);
		}
		// Only the first successful minute answer subscribes; later full or incremental loads only
		// redraw, so the subscription is made once.
		if (!activity.initDataLoaded) {
			activity.initDataLoaded = true;
			activity.subscribeData();
		}
	}

	@Override
	public void onMinutePVDNetEnd() {
	}

	@Override
	public void onMinutePVDNetStart() {
	}
}
