/*
 * Error side of the money fund details request: logs the Volley error and shows the activity's
 * error view for its current request.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

/**
 * A failed details request shows the error view, whose retry sends the same request again.
 */
class FundDetailsErrorListener implements Response.ErrorListener {
	final ShortFundDetailsActivity activity;

	FundDetailsErrorListener(ShortFundDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.warn("ShortFundDetailsActivity", "onErrorResponse error = " + error);
		// The request is read at failure time, so the retry resends whatever activity.request
		// holds then.
		activity.showError(activity.request);
	}
}
