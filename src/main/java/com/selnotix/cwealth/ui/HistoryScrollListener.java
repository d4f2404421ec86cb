/*
 * Watches the history list's scroll position. It shows the activity's headerView once the first
 * visible item is at index 1 or beyond and hides it while item 0 is visible; both state callbacks
 * are no-ops.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.widget.AbsListView;

import com.selnotix.cwealth.widget.ListScrollListener;

class HistoryScrollListener implements ListScrollListener {
	final HistoryRecordActivity activity;

	HistoryScrollListener(HistoryRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int state) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (firstVisibleItem >= 1) {
			activity.headerView.setVisibility(View.VISIBLE);
		} else {
			activity.headerView.setVisibility(View.GONE);
		}
	}
}
