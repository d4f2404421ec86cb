package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.ShorTermBankRawResult;
import com.selnotix.cwealth.bean.ShortTermBank;
import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;

/**
 * Handles the bank list response: status 0 stores the data and shows the bank tab, and any other
 * status shows the error page with a retry of bankRequest; either shows only while the bank tab
 * is still the one chosen.
 */
class ShortBankResponseListener implements Response.Listener<ShorTermBankRawResult> {
	final ShortTermFragment fragment;

    /* package */ShortBankResponseListener(ShortTermFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onResponse(ShorTermBankRawResult result) {
		Logger2.info(ShortTermFragment.TAG4, "onResponse::result = " + result);
		// Calls result.toString(), so a null result throws here before the status check.
		Logger2.info(ShortTermFragment.TAG4, "onResponse::result = " + result + "----------" + result.toString());
		if (result.status == 0 ) {
			fragment.bankList = result.data != null ? result.data : new ArrayList<ShortTermBank>();
			fragment.showBankFragment();
		} else {
			Logger2.error(ShortTermFragment.TAG4, "onResponse::request failed!!!");
			fragment.showErrorFragment(fragment.bankRequest);
		}
	}
}
