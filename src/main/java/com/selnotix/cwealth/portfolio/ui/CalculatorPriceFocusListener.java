/*
 * Same focus-loss sequence as the capital listener, applied to the SZ limit field: judge its
 * error, set its status, then refresh the calculate button.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;

class CalculatorPriceFocusListener implements View.OnFocusChangeListener {
	final NewStockCalculatorActivity_bak	activity;

	CalculatorPriceFocusListener(NewStockCalculatorActivity_bak newStockCalculatorActivity) {
		activity = newStockCalculatorActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus gain is ignored.
		if (!hasFocus) {
			activity.judgeSZLimitEditTextIsError();
			activity.setSZLimitEditTextStatus();
			activity.setCalcButtonStatus();
		}
	}
}
