/*
 * Focus handler for the high-price field. It checks the activity's highPriceText copy, which
 * HighPriceTextWatcher updates after each edit, not the field itself. Together with the watcher,
 * typing turns the switch on and leaving the field blank turns it off.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * 上涨目标价 (price rises to): on focus the cursor goes to the end of the value; leaving the field empty turns the alert
 * off.
 */
class HighPriceFocusListener implements View.OnFocusChangeListener {
	final StockRemindActivity activity;

	HighPriceFocusListener(StockRemindActivity stockRemindActivity) {
		activity = stockRemindActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.highPriceEdit.setSelection(activity.highPriceEdit.getText().length());
		} else if (TextUtils.isEmpty(activity.highPriceText)) {
			activity.highPriceSwitch.setChecked(false);
		}
	}
}
