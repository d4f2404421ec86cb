/*
 * Click handler for the confirm button. The store is cleared and the dialog dismissed before
 * handleHistoryShow runs, so the history view is rebuilt after the data is gone.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;

import com.selnotix.cwealth.portfolio.quote.RecentSearchStore;
import com.selnotix.cwealth.util.Logger2;

/**
 * "Yes" in the clear-history dialog: erases the stored search history, closes the dialog and
 * shows the now empty history.
 */
class ClearDialogYesListener implements View.OnClickListener {
	final StockSearchActivity activity;

	ClearDialogYesListener(StockSearchActivity stockSearchActivity) {
		activity = stockSearchActivity;
	}

	@Override
	public void onClick(View v) {
		Logger2.info(StockSearchActivity.TAG, "clear search history");
		RecentSearchStore.getInstance().clear();
		activity.clearDialog.dismiss();
		activity.handleHistoryShow();
	}
}
