/*
 * Volley success callback for the chart-title request. It passes a usable answer to the activity
 * and only logs anything else.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.portfolio.StockChartTitleRaw;
import com.selnotix.cwealth.util.Logger2;

/**
 * Fills the chart title from the one-off title request; answers with a non-zero status are
 * ignored.
 */
class TitleResponseListener implements Response.Listener<StockChartTitleRaw> {
	final TrendChartActivity activity;

	TitleResponseListener(TrendChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(StockChartTitleRaw response) {
		// The checks run left to right, so a null response never reaches its fields. Only status 0
		// with a payload counts; a null payload is treated as no answer.
		if (response != null && response.status == 0 && response.data != null) {
			activity.updateTitleData(response);
		} else {
			Logger2.warn(TrendChartActivity.TAG, "title response without data: " + response);
		}
	}
}
