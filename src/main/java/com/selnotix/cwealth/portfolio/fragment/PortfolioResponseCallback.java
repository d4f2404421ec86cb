package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.PortfolioRaw;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;

/**
 * Handles the portfolio quotes from the cache or the network. In the default order quotes are
 * merged into the local watch list, in a chosen one they keep the server's order; a network success remembers the URL for offline use and clears the failure count.
 * A bad status is handled like a network error.
 */
class PortfolioResponseCallback implements CachedResponseCallback<PortfolioRaw> {
	final PortfolioFragment fragment;
	final String url;
	final boolean isAutoRefresh;

	PortfolioResponseCallback(PortfolioFragment fragment, String url, boolean isAutoRefresh) {
		this.fragment = fragment;
		this.url = url;
		this.isAutoRefresh = isAutoRefresh;
	}

	@Override
	public void onResponse(PortfolioRaw result, boolean isCache) {
		Logger2.debug(PortfolioFragment.TAG, "onResponse::result = " + result + " isCache = " + isCache
				+ " isAutoRefresh = " + isAutoRefresh);
		if (result.status == 0) {
			if (!isCache) {
				fragment.lastSuccessUrl = url;
				fragment.unusedCount = 0;
				fragment.updateHeaderByCount(fragment.unusedCount);
			}
			// Auto refreshes let the adapter animate the changed quotes; others redraw at once. A
			// chosen sort column keeps the server's order, the default one the watch list's.
			fragment.refreshData(fragment.order == PortfolioFragment.Order.Default ? fragment.mergeWithLocal(result)
					: result.data.list, fragment.order, !isAutoRefresh, !isCache);
			fragment.setRefreshComplete(true);
		} else {
			Logger2.error(PortfolioFragment.TAG, "onResponse::request failed, status = " + result.status);
			PortfolioRequestCallback.handleFailure(fragment);
		}
	}
}
