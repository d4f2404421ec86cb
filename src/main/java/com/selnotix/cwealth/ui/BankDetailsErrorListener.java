/*
 * Error side of the short bank product details request: logs the Volley error and hands the
 * activity's current request to its error view.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

/**
 * A failed details request shows the error view, whose retry sends the same request again.
 */
class BankDetailsErrorListener implements Response.ErrorListener {
	final ShortBankDetailsActivity activity;

	BankDetailsErrorListener(ShortBankDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.warn("ShortBankDetailsActivity", "onErrorResponse error = " + error);
		// activity.request is read when the failure arrives, so the retry sends whatever request
		// the activity holds at that moment.
		activity.showError(activity.request);
	}
}
