/*
 * Keeps a floating plate list header in step with scrolling. On every scroll event it compares the
 * first visible row with the fragment's header count and shows or hides the floating header view.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the floating copy of the plate list header once the in-list header reaches the top.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
	final HotIndustryRecentlyViewedFragment fragment;

	ListScrollListener(HotIndustryRecentlyViewedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The list header is the last of the headerCount header rows.
		if (firstVisibleItem >= fragment.headerCount - 1) {
			// Example: with headerCount 3, rows 0 and 1 at the top hide it, and row 2 onward shows
			// it.
			fragment.floatHeader.setVisibility(View.VISIBLE);
		} else {
			fragment.floatHeader.setVisibility(View.GONE);
		}
	}
}
