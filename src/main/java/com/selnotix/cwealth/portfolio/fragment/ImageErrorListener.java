/*
 * Volley error listener that only logs the failure's message under MarketFragment's tag. It
 * touches no fragment state, so the screen stays as it was.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class ImageErrorListener implements Response.ErrorListener {

	final MarketFragment fragment;

	ImageErrorListener(MarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.error(MarketFragment.TAG, "onErrorResponse::" + " + error = "
				+ error.getMessage());
	}
};
