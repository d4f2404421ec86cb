/*
 * Drives live stock search from the search box: each edit URL-encodes the text into the activity's
 * keyword, searches when it is non-empty, and toggles the clear button, showing search history
 * once the box is emptied.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.selnotix.cwealth.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SearchKeywordWatcher implements TextWatcher {
	final StockSearchActivity	activity;

	SearchKeywordWatcher(StockSearchActivity stockSearchActivity) {
		activity = stockSearchActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		Logger2.debug(StockSearchActivity.TAG, "tnt__ afterTextChanged");
		try {
			// Encoding as UTF-8 makes the keyword fit a URL query, e.g. "a b" becomes "a+b"; every
			// Java platform must support UTF-8, so the catch is not expected to run.
			activity.keyword = URLEncoder.encode(editable.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger2.info(StockSearchActivity.TAG, "tnt__ afterTextChanged::keyword = " + activity.keyword);
		// An empty box encodes to an empty keyword, so no search is sent when the text is cleared.
		if (!TextUtils.isEmpty(activity.keyword)) {
			activity.doSearch(activity.keyword);
		}
		// Clear-button visibility follows the raw text length, not the encoded keyword.
		if (editable.length() > 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.GONE);
			activity.handleHistoryShow();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Logger2.debug(StockSearchActivity.TAG, "tnt__ beforeTextChanged");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger2.debug(StockSearchActivity.TAG, "tnt__ onTextChanged");
	}
}
