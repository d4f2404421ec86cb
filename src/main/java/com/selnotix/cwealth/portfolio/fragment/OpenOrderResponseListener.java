/*
 * Success path of the open order request, built with the same pull-refresh flag as its error
 * listener. A status-0 response replaces the fragment's openOrders, hands them to the adapter and
 * shows or hides the empty view. Any other status takes the same steps as a network error.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.OpenOrderRawData;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;

/**
 * Fills the open order list. Status 0 shows the orders (or the empty text when there are none);
 * any other status is a failed load.
 */
class OpenOrderResponseListener implements CachedResponseCallback<OpenOrderRawData> {
	final OpenOrderFragment fragment;
	final boolean isFromPullRefresh;

	OpenOrderResponseListener(OpenOrderFragment fragment, boolean isFromPullRefresh) {
		this.fragment = fragment;
		this.isFromPullRefresh = isFromPullRefresh;
	}

	@Override
	public void onResponse(OpenOrderRawData response, boolean isCache) {
		Logger2.debug(OpenOrderFragment.TAG, "open order response isCache = " + isCache + " result = " + response);
		if (response.status == 0) {
			// hideLoading runs only on status 0; failures leave the loading view to
			// handleLoadResult.
			fragment.hideLoading();
			fragment.openOrders = response.data;
			fragment.adapter.setData(fragment.openOrders);
			// A null data field is handed to the adapter as it is and treated as empty.
			if (fragment.openOrders == null || fragment.openOrders.isEmpty()) {
				fragment.showNoContent();
			} else {
				fragment.hideNoContent();
			}
			if (isFromPullRefresh) {
				// The refresh is ended only after the list and the empty view are updated.
				fragment.refreshComplete(true);
			}
		} else {
			if (isFromPullRefresh) {
				fragment.refreshComplete(false);
			}
			fragment.handleLoadResult(false);
		}
	}
}
