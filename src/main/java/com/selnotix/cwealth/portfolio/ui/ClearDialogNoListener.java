/*
 * Click handler that reaches the activity's clearDialog and only dismisses it; no stored data is
 * touched.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;

/**
 * "No" in the clear-history dialog: closes it and keeps the history.
 */
class ClearDialogNoListener implements View.OnClickListener {
	final StockSearchActivity activity;

	ClearDialogNoListener(StockSearchActivity stockSearchActivity) {
		activity = stockSearchActivity;
	}

	@Override
	public void onClick(View v) {
		activity.clearDialog.dismiss();
	}
}
