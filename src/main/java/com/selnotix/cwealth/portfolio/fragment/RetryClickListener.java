/*
 * Holds the exact request object that failed and resends it on click, so the retry uses the same
 * URL and listeners.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.view.View;

import com.android.volley.Request;

/**
 * The reload text of the open order error view: shows the loading view and sends the failed
 * request again.
 */
class RetryClickListener implements View.OnClickListener {
	final OpenOrderFragment fragment;
	final Request<?> request;

	RetryClickListener(OpenOrderFragment fragment, Request<?> request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onClick(View v) {
		// Shown first so the error view is replaced before any response can arrive.
		fragment.showLoading();
		fragment.sendRequest(request);
	}
}
