package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.util.Logger2;

/**
 * Shared error handler; setRequest must be called before a failure, or the error page gets a null
 * request to retry.
 */
class ShortTermErrorListener implements Response.ErrorListener{
	private GsonRequest<?> request;

    final ShortTermFragment fragment;

    /* package */ShortTermErrorListener(ShortTermFragment fragment) {
        this.fragment = fragment;
    }

    public void setRequest(GsonRequest<?> request) {
        this.request = request;
    }

    @Override
	public void onErrorResponse(VolleyError error) {
		fragment.showErrorFragment(request);
		Logger2.warn(ShortTermFragment.TAG4, "response error = " + error);
	}
}
