/*
 * Logs scroll positions and hides the list's delete indicator whenever the scroll state changes,
 * so scrolling always clears a shown indicator.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.widget.AbsListView;

import com.selnotix.cwealth.util.Logger2;

class EditPortfolioScrollListener implements AbsListView.OnScrollListener {
	final EditPortfolioActivity	activity;

	EditPortfolioScrollListener(EditPortfolioActivity editPortfolioActivity) {
		activity = editPortfolioActivity;
	}

	/**
	 * Called on every scroll update; it only logs first visible index, visible count and total
	 * count, with no effect on the list.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		Logger2.info(EditPortfolioActivity.logTag, "onScroll_______________FI = " + firstVisibleItem
				+ "__vc = " + visibleItemCount + "__tc = " + totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Logger2.info(EditPortfolioActivity.logTag, "onScrollStateChanged");
		if (activity.listView.isDeleteShown()) {
			activity.listView.hideDelete();
		}
	}
}
