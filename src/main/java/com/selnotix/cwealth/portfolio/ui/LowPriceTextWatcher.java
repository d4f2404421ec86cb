/*
 * Text watcher for the low-price alert field that copies every edit into
 * StockRemindActivity.lowPriceText, the value LowPriceFocusListener later tests when focus leaves
 * the field.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 下跌目标价 (price falls to): keeps the activity's copy of the value in step with the field; typing a value turns the
 * alert on.
 */
class LowPriceTextWatcher implements TextWatcher {
	final StockRemindActivity activity;

	LowPriceTextWatcher(StockRemindActivity stockRemindActivity) {
		activity = stockRemindActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.lowPriceText = s.toString();
		// Only a non-empty value ticks the switch; deleting the field to empty leaves the switch
		// as it is until focus leaves.
		if (s.length() > 0) {
			activity.lowPriceSwitch.setChecked(true);
		}
	}
}
