/*
 * Reports a failed search request by logging the Volley error and showing the activity's no-result
 * state, so a network failure looks the same as an empty result.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class StockSearchErrorListener implements Response.ErrorListener {
	final StockSearchActivity	activity;

	StockSearchErrorListener(StockSearchActivity stockSearchActivity) {
		activity = stockSearchActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.info(StockSearchActivity.TAG, "response error = " + error);
		activity.showNoResult();
	}
}
