/*
 * Recent-list sort change: saves the order, clears manualRefresh and requests recent data with
 * that order.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.fragment.OnOrderChangedListener;
import com.selnotix.cwealth.portfolio.fragment.PortfolioFragment;

class HotIndustrySortListener implements OnOrderChangedListener {

	final HotIndustryAndRecentlyViewedActivity	activity;

	HotIndustrySortListener(HotIndustryAndRecentlyViewedActivity hotIndustryAndRecentlyViewedActivity) {
		activity = hotIndustryAndRecentlyViewedActivity;
	}

	@Override
	public void onOrderChanged(PortfolioFragment.Order newOrder) {
		activity.recentOrder = newOrder;
		activity.manualRefresh = false;
		// The new order is both stored in recentOrder and passed as an argument, so the stored and
		// requested orders match.
		activity.requestRecentData(newOrder,false);

	}
}
