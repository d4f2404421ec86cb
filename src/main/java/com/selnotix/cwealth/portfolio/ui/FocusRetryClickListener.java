/*
 * Holds the exact request that failed and sends it again. The loading page is shown first, so the
 * error page is replaced while the request runs.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;

import com.android.volley.Request;

/**
 * The retry button of the error page: shows the loading page and sends the failed request again.
 */
class FocusRetryClickListener implements View.OnClickListener {
	final StockFocusListActivity activity;
	final Request<?> request;

	FocusRetryClickListener(StockFocusListActivity activity, Request<?> request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onClick(View v) {
		activity.showLoadingView();
		activity.sendRequest(request);
	}
}
