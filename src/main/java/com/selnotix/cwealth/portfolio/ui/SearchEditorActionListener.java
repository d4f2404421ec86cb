/*
 * Editor-action handler for StockSearchActivity's search input. It reruns doSearch with the
 * activity's stored keyword, not the view's text, and then hides the soft keyboard through
 * InputMethodManager.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The keyboard's search (or enter) key searches the current keyword again and hides the keyboard.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final StockSearchActivity activity;

	SearchEditorActionListener(StockSearchActivity stockSearchActivity) {
		activity = stockSearchActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Search, done, or a hardware enter key event all count; event is null for plain IME
		// actions, hence the null check.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// An empty keyword skips the search, but the keyboard is still hidden.
			if (!TextUtils.isEmpty(activity.keyword)) {
				activity.doSearch(activity.keyword);
			}
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			// Returning true consumes the action; any other action returns false so the default
			// handling runs.
			return true;
		}
		return false;
	}
}
