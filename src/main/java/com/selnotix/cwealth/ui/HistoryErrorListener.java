/*
 * On a failed history request, leaves the loading state through showContent and then shows the
 * error view, passing the activity's current request.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HistoryErrorListener implements Response.ErrorListener {
	final HistoryRecordActivity activity;

	HistoryErrorListener(HistoryRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showContent();
		activity.showError(activity.request);
	}
}
