/*
 * Handles the internet product list reply for the short-term fragment: status 0 stores the data,
 * logs its size and shows the internet view; any other status logs an error and shows the error
 * view with internetRequest.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.ShortTermInternetRawResult;
import com.selnotix.cwealth.bean.ShortTermInternet;
import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;

class ShortInternetResponseListener implements Response.Listener<ShortTermInternetRawResult> {
	final ShortTermFragment fragment;

    /* package */ShortInternetResponseListener(ShortTermFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onResponse(ShortTermInternetRawResult result) {
		if (result.status == 0 ) {
			fragment.internetList = result.data != null ? result.data : new ArrayList<ShortTermInternet>();
			// A success response with null data counts as an empty list.
			Logger2.info(ShortTermFragment.TAG4, "onResponse::mInternetData = " + fragment.internetList + "size = "
					+ fragment.internetList.size());
			fragment.showInternetFragment();
		} else {
			Logger2.error(ShortTermFragment.TAG4, "onResponse::request failed!!!");
			// internetRequest is read from the fragment when the failure arrives, so the error
			// view gets whatever request the fragment holds at that moment.
			fragment.showErrorFragment(fragment.internetRequest);
		}
	}
}
