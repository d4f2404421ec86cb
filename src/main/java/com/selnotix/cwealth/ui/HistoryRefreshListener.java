/*
 * Pull-to-refresh completion callback that asks HistoryRecordActivity to reload its records in
 * mode 16.
 */
package com.selnotix.cwealth.ui;

import com.selnotix.cwealth.widget.OnCompleteListener;

class HistoryRefreshListener implements OnCompleteListener {
	final HistoryRecordActivity activity;

	HistoryRefreshListener(HistoryRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		// 下拉刷新
		activity.loadRecords(16);
	}
}
