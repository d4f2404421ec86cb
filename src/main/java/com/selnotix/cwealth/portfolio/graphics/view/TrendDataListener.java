/*
 * Links the update manager's minute timer to the chart's data provider. The tick arrives off the
 * main thread and is posted to the activity's handler, and the refresh runs there.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import com.selnotix.cwealth.portfolio.quote.MinuteUpdateListener;
import com.selnotix.cwealth.util.Logger2;

/**
 * Each minute tick during trading time asks the minute provider for the points after the last
 * one it has; the request is made on the activity's handler.
 */
class TrendDataListener implements MinuteUpdateListener {
	final TrendChartActivity activity;

	TrendDataListener(TrendChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMinuteUpdate(final String time, String fallbackTime) {
		// time and fallbackTime are only logged; the refresh below does not use them.
		Logger2.debug(TrendChartActivity.TAG, "onMinuteUpdate::time = " + time + " fallbackTime = " + fallbackTime);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				// By the time the post runs, the activity may be closing or the provider may not
				// be built yet. In that case the tick is dropped.
				if (!activity.isFinishing() && activity.klinePVDMgr != null) {
					activity.klinePVDMgr.refreshMinute(true, -1f, 0, activity.derivativeType);
				}
			}
		});
	}
}
