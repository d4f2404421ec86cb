/*
 * Same focus-loss sequence as the other calculator listeners, applied to the SH limit field: judge
 * error, set status, refresh the calculate button.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;

class CalculatorRateFocusListener implements View.OnFocusChangeListener {
	final NewStockCalculatorActivity_bak	activity;

	CalculatorRateFocusListener(NewStockCalculatorActivity_bak newStockCalculatorActivity) {
		activity = newStockCalculatorActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.judgeSHLimitEditTextIsError();
			activity.setSHLimitEditTextStatus();
			activity.setCalcButtonStatus();
		}
	}
}
