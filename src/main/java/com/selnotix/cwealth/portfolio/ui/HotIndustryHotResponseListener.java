/*
 * Applies hot-plate results, from cache or network, to the activity and its hot fragment, or
 * reports a failure when the status is non-zero.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.PlateListRaw;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;

class HotIndustryHotResponseListener implements CachedResponseCallback {
	final HotIndustryAndRecentlyViewedActivity	activity;
	/**
	 * Fixed at construction and passed to every update, so one listener instance serves one kind
	 * of request, automatic or not.
	 */
	final boolean	autoRefresh;

	HotIndustryHotResponseListener(HotIndustryAndRecentlyViewedActivity hotIndustryAndRecentlyViewedActivity,
			boolean isAutoRefresh) {
		activity = hotIndustryAndRecentlyViewedActivity;
		autoRefresh = isAutoRefresh;
	}

	 public void handleHotResponse(PlateListRaw result, boolean isFromCache){
		 Logger2.info(HotIndustryAndRecentlyViewedActivity.LOG_TAG, "hotResponseListener::onResponse isFromCache = "+ isFromCache);
			// Status 0 is success; any other status goes to the same failure path as a network
			// error.
			if(result.status==0) {
				activity.hotPlateList = result.data;
				activity.hotFragment.update(activity.hotPlateList, activity.hotOrder, autoRefresh,isFromCache);
				activity.hotFragment.setRefreshing(true);
				// Only network responses reset errorCount and rerun the auto-refresh error check,
				// so showing cached data never clears a failure count.
				if(!isFromCache) {
					activity.errorCount =0;
					activity.autoRefreshErrorCheck();
				}
			}
			else {
				activity.onHotRequestFailed();
			}
	 }

	@Override
	public void onResponse(Object response, boolean isFromCache) {
		// The cast assumes the request was built for PlateListRaw; a response of any other type
		// throws ClassCastException.
		handleHotResponse((PlateListRaw)response,isFromCache);
	}

}
