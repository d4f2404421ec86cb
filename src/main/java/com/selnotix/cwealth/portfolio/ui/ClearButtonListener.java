/*
 * Click handler for the clear button. It sets an empty string on the activity's searchInput, which
 * fires the text watchers attached to that field.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;

/**
 * Empties the search input; the keyword watcher then hides this button and shows the history.
 */
class ClearButtonListener implements View.OnClickListener {
	final StockSearchActivity activity;

	ClearButtonListener(StockSearchActivity stockSearchActivity) {
		activity = stockSearchActivity;
	}

	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
	}
}
