/*
 * Handles the cached-or-network answer to a market data request for a MarketFragment. A response
 * with status 0 stores its data in the fragment, redraws it and calls setRefreshing(true). Any
 * other status logs an error, may show a failure toast and calls setRefreshing(false).
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.MarketRawResult;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.stock.R;

class AutoRefreshCallback implements CachedResponseCallback {

	final MarketFragment fragment;
	final boolean isAutoRefresh;

	AutoRefreshCallback(MarketFragment fragment, boolean isAutoRefresh) {
		this.fragment = fragment;
		this.isAutoRefresh = isAutoRefresh;
	}

	@Override
	public void onResponse(Object response, boolean isFromCache) {
		// The cast needs the response to be a MarketRawResult; any other type throws
		// ClassCastException.
		MarketRawResult result = (MarketRawResult) response;
		Logger2.debug(
				MarketFragment.TAG,
				"marketResponseLitener::" + "onResponse::" + " result = "
						+ result + " isFromCache = " + isFromCache);
		if (result.status == 0) {
			Logger2.info(MarketFragment.TAG,
					"onResponse::" + "------showMarketFragment-------");
			fragment.marketResult = result.data;
			fragment.refreshData(fragment.marketResult, isAutoRefresh,
					isFromCache);
			// Only a network answer resets refreshState to 0 and updates the header; a cached
			// answer leaves the failure count shown as it was.
			if (!isFromCache) {
				fragment.refreshState = 0;
				fragment.updateHeader(fragment.refreshState);
			}
			fragment.setRefreshing(true);
		} else {
			Logger2.error(MarketFragment.TAG,
					"marketResponseLitener::onResponse"
							+ " request failed!!!");
			// This branch reads the fragment's own isAutoRefresh flag, not the one held by this
			// callback. The toast needs both that flag and a refresh-button click.
			if (fragment.isAutoRefresh) {
				if (fragment.isRefreshButtonClick) {
					fragment.toast = CFToast
							.makeText(
									fragment.activity2,
									fragment.getString(R.string.update_failed),
									0,
									CFToast.Status.Failed,
									CommonUtils.formatTime(System
											.currentTimeMillis()), 0);
					fragment.toast.show();

				}
			}
			fragment.setRefreshing(false);
		}
	}
}
