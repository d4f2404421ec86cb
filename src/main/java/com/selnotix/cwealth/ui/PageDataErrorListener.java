/*
 * Volley failure path for the page-data request: it logs the error, switches the activity back to
 * its content view, then calls the activity's error display with the activity's pageRequest.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.selnotix.cwealth.util.Logger2;

class PageDataErrorListener implements Response.ErrorListener {

	final WebViewActivity activity;

	PageDataErrorListener(WebViewActivity webviewactivity) {
		activity = webviewactivity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		Logger2.error(WebViewActivity.TAG, (new StringBuilder()).append("requestPageDataThroughVolley onErrorResponse error = ").append(volleyerror).toString());
		activity.showContent();
		activity.showError(activity.pageRequest);
	}
}
