/*
 * Two jobs share one listener: scroll state freezes or unfreezes adapter updates, and scroll
 * position toggles the floating header.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the floating copy of the list header once the in-list header reaches the top, and keeps
 * the rows from updating while the list moves.
 */
class ScrollListener2 implements AbsListView.OnScrollListener {
	final PortfolioFragment fragment;

	ScrollListener2(PortfolioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter may not be set yet when the first scroll event arrives.
		if (fragment.adapter != null) {
			// Touch scrolling and flinging both count as moving; only the idle state lets rows
			// update again.
			fragment.adapter.setScrollingStateOnly(scrollState != SCROLL_STATE_IDLE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The ratio header is the last of the headerCount header rows.
		if (firstVisibleItem >= fragment.headerCount - 1) {
			fragment.floatHeader.setVisibility(View.VISIBLE);
		} else {
			fragment.floatHeader.setVisibility(View.GONE);
		}
	}
}
