/*
 * Toggles the floating header on every scroll callback, based only on the first visible position.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the floating column header once the list's own header has scrolled past.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	final OpenOrderFragment fragment;

	ScrollListener(OpenOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position 0 is the list's own header. For example, firstVisibleItem 0 hides the float and
		// 1 shows it.
		if (firstVisibleItem >= 1) {
			fragment.floatHeader.setVisibility(View.VISIBLE);
		} else {
			fragment.floatHeader.setVisibility(View.GONE);
		}
	}
}
