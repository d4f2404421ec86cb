/*
 * Reacts to a failed Volley request for the news fragment by the integer type fixed at
 * construction, logging the type with the error first.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class NewsErrorListener implements Response.ErrorListener {
	final NewsFragment fragment;
	
	final int type;
	
	/* package */NewsErrorListener(NewsFragment fragment, int type) {
		this.type = type;
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.warn(NewsFragment.TAG3, "type = " + type + "response error = " + error);
		// 0 and 1 show the error state for pageRequest, 1 after calling startLoading(true, false)
		// on the list; 2 marks only a load-more error; any other value only logs.
		switch (type) {
		case 0:
			fragment.showErrorState(fragment.pageRequest);
			break;
		case 1:
            fragment.listView.startLoading(true, false);
            fragment.showErrorState(fragment.pageRequest);
            break;
		case 2:
			fragment.listView.showLoadMoreError();
			break;
		default:
			break;
		}
	}
}
