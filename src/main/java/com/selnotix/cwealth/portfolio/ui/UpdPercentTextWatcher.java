/*
 * Text watcher for the daily-change alert field that copies every edit into
 * StockRemindActivity.updPercentText, the value UpdPercentFocusListener later tests when focus
 * leaves the field.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 日涨幅 (daily change over): keeps the activity's copy of the value in step with the field; typing a value turns the
 * alert on.
 */
class UpdPercentTextWatcher implements TextWatcher {
	final StockRemindActivity activity;

	UpdPercentTextWatcher(StockRemindActivity stockRemindActivity) {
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
		activity.updPercentText = s.toString();
		// Only a non-empty value ticks the switch; deleting the field to empty leaves the switch
		// as it is until focus leaves.
		if (s.length() > 0) {
			activity.updPercentSwitch.setChecked(true);
		}
	}
}
