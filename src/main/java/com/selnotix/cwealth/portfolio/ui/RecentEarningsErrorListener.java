/*
 * Handles Volley failures for the recent-earnings request by showing the activity's error view and
 * logging the error.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class RecentEarningsErrorListener implements Response.ErrorListener { // NewStockRecentEarningsActivity
	
	final NewStockRecentEarningsActivity activity;

	RecentEarningsErrorListener(NewStockRecentEarningsActivity recentEarningsActivity){
		activity = recentEarningsActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showError(activity.request);
		// The log uses the activity's class name as its tag, so these warnings group with that
		// screen's other logs.
		Logger2.warn("NewStockRecentEarningsActivity",
				"response error = " + error);
	}

}
