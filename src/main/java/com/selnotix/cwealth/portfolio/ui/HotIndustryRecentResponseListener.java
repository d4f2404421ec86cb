/*
 * Recent-list counterpart of the hot response listener: on status 0 it stores the plates in
 * recentPlateList and updates the recent fragment with recentOrder and the auto-refresh and cache
 * flags. A network result also resets errorCount and reruns the auto-refresh error check.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.PlateListRaw;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;

class HotIndustryRecentResponseListener implements CachedResponseCallback {
	final HotIndustryAndRecentlyViewedActivity	activity;
	final boolean	autoRefresh;

	HotIndustryRecentResponseListener(
			HotIndustryAndRecentlyViewedActivity hotIndustryAndRecentlyViewedActivity, boolean isAutoRefresh) {
		activity = hotIndustryAndRecentlyViewedActivity;
		autoRefresh = isAutoRefresh;
	}

	public void handleRecentResponse(PlateListRaw result, boolean isFromCache) {
		Logger2.info(HotIndustryAndRecentlyViewedActivity.LOG_TAG,"recentResponseListener::onResponse::result.status = "+ result.status+" result =  result.data.list.size()"+result.data.size()+" isFromCache = "+isFromCache+" isAutoRefresh = "+autoRefresh);
		if (result.status == 0) {
			activity.recentPlateList = result.data;
			activity.recentFragment.update(activity.recentPlateList, activity.recentOrder, autoRefresh,isFromCache);
			activity.recentFragment.setRefreshing(true);
			// Cached results skip the reset, so an earlier failure count survives until fresh
			// network data arrives.
			if(!isFromCache) {
				activity.errorCount = 0;
				activity.autoRefreshErrorCheck();
			}

		} else {
			activity.onRecentRequestFailed();
		}
	}

	@Override
	public void onResponse(Object response, boolean isFromCache) {
		// Same unchecked cast as the hot listener; a response of another type throws.
		handleRecentResponse((PlateListRaw)response, isFromCache);
	}

}
