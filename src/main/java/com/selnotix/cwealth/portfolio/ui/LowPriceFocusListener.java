/*
 * Focus handler for the low-price alert field of StockRemindActivity, which reads and changes the
 * activity's lowPriceEdit, lowPriceText and lowPriceSwitch directly.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * 下跌目标价 (price falls to): on focus the cursor goes to the end of the value; leaving the field empty turns the alert
 * off.
 */
class LowPriceFocusListener implements View.OnFocusChangeListener {
	final StockRemindActivity activity;

	LowPriceFocusListener(StockRemindActivity stockRemindActivity) {
		activity = stockRemindActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.lowPriceEdit.setSelection(activity.lowPriceEdit.getText().length());
		} else if (TextUtils.isEmpty(activity.lowPriceText)) {
			// Tests lowPriceText, the copy kept by LowPriceTextWatcher, rather than the field
			// itself; blank text unticks the switch only when focus leaves.
			activity.lowPriceSwitch.setChecked(false);
		}
	}
}
