/*
 * Volley error listener for MarketFragment requests. It may show a failure toast, counts failures
 * outside auto refresh, then always sends refreshState to the header and calls
 * setRefreshing(false).
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.stock.R;

class RequestCallback implements Response.ErrorListener {

	final MarketFragment fragment;
	private GsonRequest<?> request;

	RequestCallback(MarketFragment fragment) {
		this.fragment = fragment;
	}

	public void setRequest(GsonRequest<?> request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.warn(MarketFragment.TAG, "respone error = "
				+ error.getMessage());
		// The toast appears only when the fragment is auto-refreshing and the refresh button was
		// clicked.
		if (fragment.isAutoRefresh) {
			if (fragment.isRefreshButtonClick) {
				fragment.toast = CFToast.makeText(fragment.activity2, fragment
						.getString(R.string.update_failed), 0,
						CFToast.Status.Failed,
						CommonUtils
								.formatTime(System.currentTimeMillis()),
						0);
				fragment.toast.show();

			}
		}
		if (!fragment.isAutoRefresh) {
			// Example: two manual failures in a row take refreshState from 0 to 2. A successful
			// network answer in AutoRefreshCallback sets it back to 0.
			fragment.refreshState++;
		}
		fragment.updateHeader(fragment.refreshState);
		fragment.setRefreshing(false);
	}
}
