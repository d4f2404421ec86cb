/*
 * Routes a failed request to the failure handler of whichever tab is active in the hot-industry
 * and recently-viewed screen.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.data.GsonRequest;

class HotIndustryErrorListener implements Response.ErrorListener {

	private GsonRequest<?>	request;
	final HotIndustryAndRecentlyViewedActivity	activity;

	HotIndustryErrorListener(HotIndustryAndRecentlyViewedActivity hotIndustryAndRecentlyViewedActivity) {
		activity = hotIndustryAndRecentlyViewedActivity;
	}

	public void setRequest(GsonRequest<?> request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		// The tab is read when the failure arrives, not when the request was sent, so switching
		// tabs mid-request sends the failure to the newly shown tab; any other tab value is
		// ignored.
		if (activity.currentTab == HotIndustryAndRecentlyViewedActivity.Tab.HOT) {
			activity.onHotRequestFailed();
		} else if (activity.currentTab == HotIndustryAndRecentlyViewedActivity.Tab.RECENTLY) {
			activity.onRecentRequestFailed();
		}

	}

}
