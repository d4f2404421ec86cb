/*
 * Keeps the activity's mNoGei in step with the checked radio button by copying that button's tag
 * string.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.widget.RadioGroup;

class CalculatorRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
	final NewStockCalculatorActivity_bak	activity;

	CalculatorRadioGroupListener(NewStockCalculatorActivity_bak newStockCalculatorActivity) {
		activity = newStockCalculatorActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.mBuyRadioButton.getId()) {
			// The tag must be a String or the cast throws ClassCastException; a checked id
			// matching neither button leaves mNoGei unchanged.
			activity.mNoGei = (String) activity.mBuyRadioButton.getTag();
		} else if (checkedId == activity.mNoBuyRadioButton.getId()) {
			activity.mNoGei = (String) activity.mNoBuyRadioButton.getTag();
		}
	}
}
