/*
 * Text watcher of StockChoiceActivity's search box; the activity's lastSearchKeyword remembers the
 * last keyword sent, and each non-empty change uses it to decide whether to call searchStocks.
 */
package com.selnotix.cwealth.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Searches as the user types: the clear button shows while there is text, an empty field hides
 * the results and the "not found" row, and each new keyword sends a search.
 */
class StockChoiceTextWatcher implements TextWatcher {

	final StockChoiceActivity activity;

	StockChoiceTextWatcher(StockChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString();
		if (TextUtils.isEmpty(keyword)) {
			activity.clearButton.setVisibility(View.INVISIBLE);
			// Resetting the keyword here means that typing the same text again after clearing
			// searches again.
			activity.lastSearchKeyword = null;
			activity.stockListView.setVisibility(View.GONE);
			activity.notFoundLayout.setVisibility(View.GONE);
			return;
		}
		activity.clearButton.setVisibility(View.VISIBLE);
		// The same keyword is not searched twice in a row.
		if (!keyword.equals(activity.lastSearchKeyword)) {
			activity.lastSearchKeyword = keyword;
			// The not-found row of the previous keyword hides before the new search; the result
			// list is not touched here.
			activity.notFoundLayout.setVisibility(View.GONE);
			activity.searchStocks(keyword);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
