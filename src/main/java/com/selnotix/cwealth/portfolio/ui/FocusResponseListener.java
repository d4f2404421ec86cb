/*
 * Success path for each focus-list page. It checks the result, records the server's offset and
 * merges the rows into focusList. It then updates the adapter and tells the list widget whether
 * another page may follow.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.portfolio.StockFocusListRawResult;
import com.selnotix.cwealth.util.Logger2;

/**
 * Handles a page of focus stocks; loadType 0 is the first load, 1 a pull-down refresh and 2
 * loading more. A full page means more may follow. A bad status is handled like a network error.
 */
class FocusResponseListener implements Response.Listener<StockFocusListRawResult> {
	final StockFocusListActivity activity;
	final int loadType;

	FocusResponseListener(StockFocusListActivity activity, int loadType) {
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	public void onResponse(StockFocusListRawResult result) {
		Logger2.v(StockFocusListActivity.TAG, "onResponse::result = " + result + " loadType = " + loadType);
		// A bad status or missing data reuses FocusErrorListener with a null error, so both kinds
		// of failure end the same way.
		if (result.status != 0 || result.data == null) {
			new FocusErrorListener(activity, loadType).onErrorResponse(null);
			return;
		}
		// The next page starts where the server says this one ended.
		activity.listOffset = result.offset;
		if (loadType != 2) {
			// The first load and a refresh replace the list; loading more appends to it.
			activity.focusList.clear();
		}
		activity.focusList.addAll(result.data);
		activity.focusAdapter.setFocusList(activity.focusList);
		// hasData is true whenever any row is kept, so an empty page after a load-more leaves it
		// true.
		activity.hasData = activity.focusList.size() > 0;

		// Example: with pageSize 20, a page of 20 rows gives more = true and 13 rows gives false.
		// A last page of exactly pageSize rows still reports more.
		boolean more = result.data.size() >= activity.pageSize;
		// Only full reloads update the time shown to the user; appending a page does not.
		if (loadType != 2) {
			activity.lastUpdateTime = System.currentTimeMillis();
			activity.updateLastUpdateTime(activity.lastUpdateTime);
		}
		switch (loadType) {
		case 1:
			activity.showListView();
			activity.listView.startLoading(more, true);
			break;
		case 2:
			activity.listView.setLoadMoreDone(more);
			break;
		default:
			activity.showContentView();
			activity.listView.setLoadMoreFinished(more);
			break;
		}
	}
}
