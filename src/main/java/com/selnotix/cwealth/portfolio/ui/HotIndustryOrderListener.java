/*
 * When the hot list's sort order changes, stores the new order and reloads hot data with
 * manualRefresh cleared.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.fragment.OnOrderChangedListener;
import com.selnotix.cwealth.portfolio.fragment.PortfolioFragment;

class HotIndustryOrderListener implements OnOrderChangedListener {

	final HotIndustryAndRecentlyViewedActivity	activity;

	HotIndustryOrderListener(HotIndustryAndRecentlyViewedActivity hotIndustryAndRecentlyViewedActivity) {
		activity = hotIndustryAndRecentlyViewedActivity;
	}

	@Override
	public void onOrderChanged(PortfolioFragment.Order newOrder) {
		activity.manualRefresh = false;
		// The order is saved before the request because requestHotData takes no order argument.
		activity.hotOrder = newOrder;
		activity.requestHotData(false);
	}

}
