/*
 * Moves chart title updates from the update side onto the activity's handler thread.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import com.selnotix.cwealth.bean.portfolio.StockChartTitleRaw;
import com.selnotix.cwealth.portfolio.quote.ChartTitleListener;

/**
 * Each periodic title update refreshes the chart title; the update arrives on the timer thread,
 * so the title is set on the activity's handler.
 */
class KLineDataListener implements ChartTitleListener {
	final TrendChartActivity activity;

	KLineDataListener(TrendChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChartTitleUpdate(final StockChartTitleRaw result) {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				// The checks run when the posted task runs, not when the update arrived, so a
				// title that comes in after the activity started finishing is dropped. Both result
				// and its data must be present.
				if (!activity.isFinishing() && result != null && result.data != null) {
					activity.updateTitleData(result);
				}
			}
		});
	}
}
