/*
 * Applies one page of history records to HistoryRecordActivity, where loadMode names the request
 * being answered: 1 for first load, 16 for pull-to-refresh, 256 for load more. Refresh replaces
 * the accumulated records and the other modes append, after which the list view gets the
 * completion call for that mode. A non-zero status is reported in the way that suits the mode.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.business.HistoryRecordData;
import com.selnotix.cwealth.util.Logger2;

class HistoryRecordSuccessListener implements Response.Listener<HistoryRecordData> {
	final HistoryRecordActivity activity;
	final int loadMode;

	HistoryRecordSuccessListener(HistoryRecordActivity activity, int loadMode) {
		this.activity = activity;
		this.loadMode = loadMode;
	}

	public void handleData(HistoryRecordData data) {
		activity.showContent();
		if (data.status == 0) {
			activity.pendingRecords = data.data;
			// An empty or null page during load more just ends paging; in the other modes it means
			// there is no history, so the empty view is shown.
			if (activity.pendingRecords == null || (activity.pendingRecords.size() == 0)) {
				if (loadMode == 256) {
					activity.showContentView();
					activity.hasMore = false;
					activity.listView.setLoadMoreDone(activity.hasMore);
				} else {
					activity.showEmptyView();
				}
			} else {
				activity.showContentView();
				// A full page of exactly 20 records means another page may exist, so offset "20"
				// becomes "40"; any shorter page stops paging and leaves offset unchanged. offset
				// must hold a decimal integer, or parseInt throws.
				if (activity.pendingRecords.size() == 20) {
					activity.hasMore = true;
					activity.offset = String.valueOf(Integer.parseInt(activity.offset) + 20);
					Logger2.info(HistoryRecordActivity.TAG, activity.records.size() + "个");
				} else {
					activity.hasMore = false;
				}

				// Clearing happens only after a successful non-empty page arrives, so a failed or
				// empty refresh leaves the old rows in place.
				if (loadMode == 16) {
					activity.records.clear();
				}
				activity.records.addAll(activity.pendingRecords);
				Logger2.info(HistoryRecordActivity.TAG, activity.records.size() + "个");
				activity.adapter.setRecords(activity.records);
				switch (loadMode) {
					case 1: // 首次加载
						activity.listView.setLoadMoreFinished(activity.hasMore);
						activity.listView.setSelection(0);
						// 记录成功刷新的时间
						activity.lastUpdateTime = System.currentTimeMillis();
						activity.updateLastUpdateTime(activity.lastUpdateTime);
						break;
					case 16: // 下拉刷新
						activity.listView.startLoading(activity.hasMore, true);
						// 记录成功刷新的时间
						activity.lastUpdateTime = System.currentTimeMillis();
						activity.updateLastUpdateTime(activity.lastUpdateTime);
						break;
					case 256: // 加载更多
						activity.listView.setLoadMoreDone(activity.hasMore);
						break;
				}
			}
		} else {
			switch (loadMode) {
				case 1:
					activity.showError(activity.request);
					break;
				case 16:
					activity.listView.startLoading(false, false);
					activity.showError(activity.request);
					break;
				case 256:
					activity.listView.showLoadMoreError();
					break;
			}
		}
	}

	@Override
	public void onResponse(HistoryRecordData response) {
		handleData(response);
	}
}
