/*
 * Click handler that only calls exitToDetails on the activity passed in, and keeps that activity
 * for as long as the button holds the listener.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.view.View;

/**
 * The close button of the account chart: leaves the chart the way the back key does.
 */
class AccountCloseListener implements View.OnClickListener {
	final TrendChartActivity activity;

	AccountCloseListener(TrendChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitToDetails();
	}
}
