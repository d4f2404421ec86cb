/*
 * A failed cancel request is logged and ends in the fragment's cancel-failed toast; the open order
 * list is left as it was.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class CancelOrderErrorListener implements Response.ErrorListener {
	final OpenOrderFragment fragment;

	CancelOrderErrorListener(OpenOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.warn(OpenOrderFragment.TAG, "cancel order error = " + error);
		fragment.showCancelFailedToast();
	}
}
