/*
 * Handles the recent-earnings response for NewStockRecentEarningsActivity. It first reveals the
 * content area if nothing has loaded yet. On a zero status it stores the data and binds a new
 * NewStockEarningsAdapter, or shows the empty view when the data is null. Any other status logs an
 * error and shows the error view.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.listitem.NewStockEarningsAdapter;
import com.selnotix.cwealth.portfolio.data.bean.NewStockRecentEarningsRawResult;
import com.selnotix.cwealth.util.Logger2;

class RecentEarningsResponseListener implements Response.Listener { //NewStockRecentEarningsActivity

	final NewStockRecentEarningsActivity activity;

	RecentEarningsResponseListener(NewStockRecentEarningsActivity recentEarningsActivity){
		activity = recentEarningsActivity;
	}
	
	public void handleResponse(NewStockRecentEarningsRawResult result) {
		Logger2.info("NewStockRecentEarningsActivity",
				"onResponse::result = " + result + " result.status = "
						+ result.status + "result.data = " + result.data);
		// showContent runs while loaded is false. This listener never sets loaded, so that flag
		// must be changed elsewhere.
		if (!activity.loaded) {
			activity.showContent();
		} 
		
		if (result.status == 0) {
			activity.results = result.data; 
			
			if (activity.results != null) {
				
				activity.showListView();
				
				// A new adapter is built on every successful response and replaces the previous
				// one on listView.
				activity.adapter = new NewStockEarningsAdapter(activity.results, activity);
				activity.listView.setAdapter(activity.adapter);
				
			} else {
				// Only null data reaches this branch. An empty but non-null list still takes the
				// list-view path.
				activity.showEmptyView();
			}
		} else {
			Logger2.error("NewStockRecentEarningsActivity",
					"hotResponseListener::onResponse request failed!!!");
			activity.showError(activity.request);
		}
	}

	@Override
	public void onResponse(Object obj) {
		handleResponse((NewStockRecentEarningsRawResult)obj);
	}

}
