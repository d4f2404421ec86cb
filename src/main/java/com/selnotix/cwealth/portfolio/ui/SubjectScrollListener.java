/*
 * Keeps the subject list's horizontal scrolling in step with the vertical scrolling of its rows.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.widget.AbsListView;

class SubjectScrollListener implements AbsListView.OnScrollListener { // NewStockSubjectActivity_bak

	final NewStockSubjectActivity_bak activity;

	SubjectScrollListener(NewStockSubjectActivity_bak newStockSubjectActivity){
		activity = newStockSubjectActivity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// On every scroll callback, passes the first visible row and scrollView's current x and y
		// to listView.syncScroll.
		activity.listView.syncScroll(firstVisibleItem, activity.scrollView.getCurrentX(), activity.scrollView.getCurrentY());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
