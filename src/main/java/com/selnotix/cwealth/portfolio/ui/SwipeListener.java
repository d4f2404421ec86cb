/*
 * Swipe callback of the portfolio edit list in EditPortfolioActivity that acts only on the
 * activity's listView.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.adapter.portfolio.TAOStockStareListAdapter2;
import com.selnotix.cwealth.util.Logger2;

/**
 * A tap on a row's shown delete button: the marker is hidden and the row removed from the list,
 * which deletes the stock through the list's remove listener.
 */
class SwipeListener implements TAOStockStareListAdapter2.SwipeCallback {
	final EditPortfolioActivity activity;

	SwipeListener(EditPortfolioActivity editPortfolioActivity) {
		activity = editPortfolioActivity;
	}

	@Override
	public void onDeleteClicked(int position) {
		Logger2.info(EditPortfolioActivity.logTag, "onDeleteClicked::position = " + position);
		// The delete marker is hidden before the row at the given adapter position is removed.
		activity.listView.hideDelete();
		activity.listView.remove(position);
	}
}
