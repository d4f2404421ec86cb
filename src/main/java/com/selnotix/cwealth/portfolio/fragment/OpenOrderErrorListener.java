/*
 * Error path of the open order request. The flag fixed at construction tells whether a pull
 * refresh started the load, and only then is that refresh ended as failed. The fragment's load
 * result handling runs in both cases.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

/**
 * A failed open order load ends the pull refresh and shows the error view with its retry.
 */
class OpenOrderErrorListener implements Response.ErrorListener {
	final OpenOrderFragment fragment;
	final boolean isFromPullRefresh;

	OpenOrderErrorListener(OpenOrderFragment fragment, boolean isFromPullRefresh) {
		this.fragment = fragment;
		this.isFromPullRefresh = isFromPullRefresh;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.warn(OpenOrderFragment.TAG, "open order error = " + error);
		if (isFromPullRefresh) {
			fragment.refreshComplete(false);
		}
		// Runs after the refresh is ended, the same order the response listener uses for a bad
		// status.
		fragment.handleLoadResult(false);
	}
}
