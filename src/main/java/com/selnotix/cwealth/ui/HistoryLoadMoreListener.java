/*
 * Runs when the history list asks for more rows. While hasMore is set it loads the next page in
 * mode 256; otherwise it tells the list there is nothing more to load.
 */
package com.selnotix.cwealth.ui;

import com.selnotix.cwealth.widget.ActionListener;

class HistoryLoadMoreListener implements ActionListener {
	final HistoryRecordActivity activity;

	HistoryLoadMoreListener(HistoryRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		if (activity.hasMore) {
			// 加载更多
			activity.loadRecords(256);
		} else {
			activity.listView.startLoading(activity.hasMore, true);
		}
	}
}
