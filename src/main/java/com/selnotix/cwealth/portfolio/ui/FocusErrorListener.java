/*
 * Shared failure path for focus-list requests. FocusResponseListener also calls it with a null
 * error when the status is bad, so error may be null; it is only logged.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

/**
 * Ends the pending list state for the failed load: the first load and a refresh go to the
 * activity's error handling, a failed load-more only shows the footer's retry text.
 */
class FocusErrorListener implements Response.ErrorListener {
	final StockFocusListActivity activity;
	final int loadType;

	FocusErrorListener(StockFocusListActivity activity, int loadType) {
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.warn(StockFocusListActivity.TAG, "response error = " + error + " loadType = " + loadType);
		switch (loadType) {
		// Refresh: the list's loading state is reset before the error handling takes over.
		case 1:
			activity.listView.startLoading(true, false);
			activity.handleError(activity.currentRequest);
			break;
		// Load-more keeps the rows already loaded and reports the failure only in the footer.
		case 2:
			activity.listView.showLoadMoreError();
			break;
		// The first load (0) and any unknown type go to the full error handling.
		default:
			activity.handleError(activity.currentRequest);
			break;
		}
	}
}
