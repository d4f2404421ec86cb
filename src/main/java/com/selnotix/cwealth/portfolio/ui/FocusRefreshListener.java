/*
 * Connects the widget's OnCompleteListener to the activity. Load type 1 makes the response clear
 * and replace the list and reset the update time.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.widget.OnCompleteListener;

/**
 * Pull-down reloads the focus stocks from the first page (load type 1).
 */
class FocusRefreshListener implements OnCompleteListener {
	final StockFocusListActivity activity;

	FocusRefreshListener(StockFocusListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.requestFocusData(1);
	}
}
