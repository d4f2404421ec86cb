/*
 * Volley success listener for the keyword search. On a hit it replaces the activity's
 * searchResults and searchAdapter with a new adapter over the returned data, attaches a
 * StockSearchItemClickListener to the list, and switches the screen to the results; otherwise it
 * shows the no-result view.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.listitem.SearchResultAdapter;
import com.selnotix.cwealth.bean.portfolio.SearchResultRaw;
import com.selnotix.cwealth.util.Logger2;

/**
 * Shows the matches of a keyword search, or the no-result text when there are none. An answer that
 * arrives after the input was emptied is dropped, so the history stays on screen.
 */
class SearchResponseListener implements Response.Listener<SearchResultRaw> {
	final StockSearchActivity activity;

	SearchResponseListener(StockSearchActivity stockSearchActivity) {
		activity = stockSearchActivity;
	}

	@Override
	public void onResponse(SearchResultRaw result) {
		Logger2.info(StockSearchActivity.TAG, "onResponse::result = " + result);
		// Tests the live field at the moment the answer arrives, not the keyword that was sent.
		if (activity.searchInput.getText().length() == 0) {
			return;
		}
		// A hit needs status 0 and at least one item; a non-zero status, null data or an empty
		// list all go to showNoResult.
		if (result.status == 0 && result.data != null && result.data.size() > 0) {
			activity.searchResults = result.data;
			activity.searchAdapter = new SearchResultAdapter(activity, activity.searchResults);
			activity.searchListView.setAdapter(activity.searchAdapter);
			// The item listener receives this response listener, not the activity.
			activity.searchListView.setOnItemClickListener(new StockSearchItemClickListener(this));
			activity.showSearchResults();
		} else {
			activity.showNoResult();
		}
	}
}
