package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.util.Logger2;

/**
 * Shared error handler; setRequest must be called before a failure, or the failure is not shown.
 * The error page shows only while the failed request is still the chosen tab's.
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
