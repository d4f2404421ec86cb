/*
 * Error side of the internet product details request: logs the Volley error and shows the
 * activity's error view for its current request.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

/**
 * A failed details request shows the error view, whose retry sends the same request again.
 */
class InternetDetailsErrorListener implements Response.ErrorListener {
	final ShortInternetDetailsActivity activity;

	InternetDetailsErrorListener(ShortInternetDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.warn("ShortInternetDetailsActivity", "onErrorResponse error = " + error);
		// The request is read when the failure arrives, so the retry resends whatever the activity
		// holds then.
		activity.showError(activity.request);
	}
}
