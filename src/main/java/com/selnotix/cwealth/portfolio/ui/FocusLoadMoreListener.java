/*
 * Connects the list widget's ActionListener to the activity. Load type 2 makes the response append
 * to the list instead of replacing it.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.widget.ActionListener;

/**
 * Scrolling to the end loads the next page of focus stocks (load type 2).
 */
class FocusLoadMoreListener implements ActionListener {
	final StockFocusListActivity activity;

	FocusLoadMoreListener(StockFocusListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.requestFocusData(2);
	}
}
