/*
 * Delete callback of StockSearchActivity's history rows. It works on the activity's recentResults
 * and the shared RecentSearchStore singleton, then has the activity redraw through
 * handleHistoryShow.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.adapter.listitem.SearchResultAdapter;
import com.selnotix.cwealth.bean.portfolio.SearchResult;
import com.selnotix.cwealth.portfolio.quote.RecentSearchStore;
import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes one entry of the search history: the stored history is rebuilt from the shown rows
 * without it, oldest first so the order stays, and the history list is shown again.
 */
class RecentItemDeleteListener implements SearchResultAdapter.OnDeleteListener {
	final StockSearchActivity activity;

	RecentItemDeleteListener(StockSearchActivity stockSearchActivity) {
		activity = stockSearchActivity;
	}

	@Override
	public void onDelete(int position) {
		SearchResult removed = activity.recentResults.get(position);
		Logger2.info(StockSearchActivity.TAG, "onDelete::position = " + position + " item = " + removed);
		RecentSearchStore store = RecentSearchStore.getInstance();
		// Works on a copy, so the activity's list stays unchanged while the store is rebuilt;
		// remove(Object) drops only the first equal entry.
		List<SearchResult> kept = new ArrayList<SearchResult>(activity.recentResults);
		kept.remove(removed);
		store.clear();
		// Walks from the end because addSearch puts each entry in front. Kept rows A, B, C are
		// added as C, B, A, and the store ends as A, B, C.
		for (int i = kept.size() - 1; i >= 0; i--) {
			store.addSearch(kept.get(i));
		}
		activity.handleHistoryShow();
	}
}
