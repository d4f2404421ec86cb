/*
 * Focus handler for StockSearchActivity's search input that calls handleHistoryShow only when
 * focus arrives on an empty field; losing focus, or focus on a non-empty field, does nothing.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;

/**
 * When the empty search input takes focus, the search history is shown.
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {
	final StockSearchActivity activity;

	SearchFocusChangeListener(StockSearchActivity stockSearchActivity) {
		activity = stockSearchActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && activity.searchInput.getText().length() == 0) {
			activity.handleHistoryShow();
		}
	}
}
