/*
 * Bridges chart hold and range events to TrendChartActivity. Each data request or refresh is
 * wrapped in a small Runnable and posted to activity.handler, so the chart's callback returns at
 * once and the work runs on the handler's thread in posting order. During a press-and-hold, the
 * activity's topBar shows a floating title that matches the chart type. On release the slide tabs
 * come back, or, for the margin and account charts, a summary refresh is posted 500 ms later.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.graphics.Bitmap;

import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer.Status;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.util.Logger2;

public class ActivityChartCallback implements HoldListener{

	/**
	 * The posted tasks reach the activity's handler, views and klinePVDMgr through this field.
	 */
	final TrendChartActivity activity;
	
	public ActivityChartCallback(TrendChartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBitmapReady(Bitmap bitmap, boolean sync, Status status) {
	}

	@Override
	public void onKCandleRangeChanged(int startIndex, int dataCount, ChartType type) {
		// dataCount is passed unchanged into the task's endIndex slot.
		activity.handler.post(new KCandleMemTask(this, startIndex, dataCount));
	}
	
	@Override
	public void onHoldInit(ChartType type) {
		Logger2.debug(TrendChartActivity.TAG, "-----------onHoldInit-------------");
		// The bar is cleared first so it holds one title at most; a type in neither group leaves
		// it empty until onUnhold.
		activity.topBar.removeAllViews();
		if(type == ChartType.MINUTES || type == ChartType.FIVEDAYS){
			activity.topBar.addView(activity.minuteFloatingTitle);
		}else if(type == ChartType.ONEMONTH || type == ChartType.THREEMONTH
				|| type == ChartType.SIXMONTH || type == ChartType.ONEYEAR
				|| type == ChartType.TWOYEAR || type == ChartType.FIVEYEAR){
			activity.topBar.addView(activity.candleFloatingTitle);
		}
	}

	@Override
	public void onUnhold(ChartType type) {
		Logger2.debug(TrendChartActivity.TAG, "-------------onUnhold-------------");
		// This branch tests the event's type, while the later branches test activity.chartType.
		if (type == ChartType.MINUTES || type == ChartType.FIVEDAYS
				|| type == ChartType.ONEMONTH || type == ChartType.THREEMONTH
				|| type == ChartType.SIXMONTH || type == ChartType.ONEYEAR
				|| type == ChartType.TWOYEAR || type == ChartType.FIVEYEAR) {
			activity.topBar.removeAllViews();
			activity.topBar.addView(activity.slideTabs);
			// Re-selects the tab for the current chart type so the restored tabs match the chart
			// on screen.
			activity.slideTabs.checkTab(activity.chartType.getCode());
		} else if (activity.chartType == ChartType.MARGIN_MARKET) {
			// The last candle is read into the margin market panel 500 ms after release.
			activity.handler.postDelayed(new RefreshMarginMarketTask(this), 500);
		} else if (activity.chartType == ChartType.ACCOUNT) {
			activity.handler.postDelayed(new RefreshAccountTask(this), 500);
		} else if (activity.chartType == ChartType.MARGIN_STOCK) {
			activity.handler.postDelayed(new RefreshMarginStockTask(this), 500);
		}
	}

	@Override
	public void onDrawRangeChanged(int beginIndex, int endIndex, ChartType type) {
		activity.handler.post(new FetchNetTask(this, beginIndex, endIndex));
	}

	@Override
	public void onIndexSelected(int index, ChartType type) {
		// Minute and five-day charts resolve the index through MinuteFromIndexTask; every other
		// type goes to FetchIndexTask.
		if(type == ChartType.MINUTES || type == ChartType.FIVEDAYS){
			activity.handler.post(new MinuteFromIndexTask(this, index));
		}else{
			activity.handler.post(new FetchIndexTask(this, index));
		}
	}
	
	@Override
	public void onStateChanged(boolean canMinute) {
    	// canMinute is not forwarded; the task reads what it needs through its owner.
    	activity.handler.post(new EnableMinuteTask(this));
	}

	@Override
	public void initData(ChartType chartType) {
		Logger2.debug(TrendChartActivity.TAG, "initData::ChartType = " + chartType);
		activity.handler.post(new InitChartDataTask(this, chartType));
	}
}
