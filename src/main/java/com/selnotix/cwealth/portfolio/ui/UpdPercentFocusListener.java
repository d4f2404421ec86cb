/*
 * Focus handler for the daily-change alert field of StockRemindActivity, which reads and changes
 * the activity's updPercentEdit, updPercentText and updPercentSwitch directly.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * 日涨幅 (daily change over): on focus the cursor goes to the end of the value; leaving the field empty turns the alert
 * off.
 */
class UpdPercentFocusListener implements View.OnFocusChangeListener {
	final StockRemindActivity activity;

	UpdPercentFocusListener(StockRemindActivity stockRemindActivity) {
		activity = stockRemindActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.updPercentEdit.setSelection(activity.updPercentEdit.getText().length());
		} else if (TextUtils.isEmpty(activity.updPercentText)) {
			// Tests updPercentText, the copy kept by UpdPercentTextWatcher, rather than the field
			// itself; blank text unticks the switch only when focus leaves.
			activity.updPercentSwitch.setChecked(false);
		}
	}
}
