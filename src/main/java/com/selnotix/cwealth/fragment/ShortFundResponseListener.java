/*
 * Handles the fund list reply for the short-term fragment: status 0 stores the data and shows the
 * fund view; any other status logs an error and shows the error view with fundRequest.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.ShortTermFundRawResult;
import com.selnotix.cwealth.bean.ShortTermFund;
import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;

class ShortFundResponseListener implements Response.Listener<ShortTermFundRawResult> {
	final ShortTermFragment fragment;

    /* package */ShortFundResponseListener(ShortTermFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onResponse(ShortTermFundRawResult result) {
		if (result.status == 0 ) {
			// Null data becomes an empty list, so fundList is never null after a success.
			fragment.fundList = result.data != null ? result.data : new ArrayList<ShortTermFund>();
			fragment.showFundFragment();
		} else {
			Logger2.error(ShortTermFragment.TAG4, "onResponse::request failed!!!");
			fragment.showErrorFragment(fragment.fundRequest);
		}
	}
}
