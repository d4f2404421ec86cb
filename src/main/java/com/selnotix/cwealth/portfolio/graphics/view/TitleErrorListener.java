/*
 * Volley error callback for the one-off chart-title request. It only logs the error under the
 * activity's tag and touches no view.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

/**
 * A failed title request leaves the title as it is; the periodic title update fills it later.
 */
class TitleErrorListener implements Response.ErrorListener {
	final TrendChartActivity activity;

	TitleErrorListener(TrendChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.error(TrendChartActivity.TAG, "fetchStockInfo error = " + error);
	}
}
