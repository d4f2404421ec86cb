/*
 * Click handler that only forwards to exitToDetails on the activity it holds.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.view.View;

/**
 * The close button of the time-range charts: leaves the chart the way the back key does.
 */
class CloseClickListener implements View.OnClickListener {
	final TrendChartActivity activity;

	CloseClickListener(TrendChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitToDetails();
	}
}
