/*
 * Refreshes whichever tab is showing whenever market data reports a stock update.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.quote.MarketDataListener;
import com.selnotix.cwealth.util.Logger2;

class HotIndustryStockDataListener implements MarketDataListener {

	final HotIndustryAndRecentlyViewedActivity	activity;

	HotIndustryStockDataListener(HotIndustryAndRecentlyViewedActivity hotIndustryAndRecentlyViewedActivity) {
		activity = hotIndustryAndRecentlyViewedActivity;
	}

	@Override
	public void onStockInfoUpdate(String code) {
		Logger2.debug(HotIndustryAndRecentlyViewedActivity.LOG_TAG, "onResume--onGetStockData--refresh");
		activity.manualRefresh = false;
		activity.refreshCurrentTab();
	}

}
