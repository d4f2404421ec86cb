/*
 * Click handler for the margin stock close button that only calls exitToDetails on its activity.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.view.View;

/**
 * The close button of the margin stock chart: leaves the chart the way the back key does.
 */
class MarginStockCloseListener implements View.OnClickListener {
	final TrendChartActivity activity;

	MarginStockCloseListener(TrendChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitToDetails();
	}
}
