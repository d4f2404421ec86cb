/*
 * When the watched field loses focus, runs the activity's budget checks in a fixed order: judge
 * the input error, set the field status, then refresh the calculate button.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;

class CalculatorCapitalFocusListener implements View.OnFocusChangeListener {
	final NewStockCalculatorActivity_bak	activity;

	CalculatorCapitalFocusListener(NewStockCalculatorActivity_bak newStockCalculatorActivity) {
		activity = newStockCalculatorActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus does nothing, so checks run only once the user leaves the field.
		if (!hasFocus) {
			activity.judgeBudgetEditTextIsError();
			activity.setBudgetEditTextStatus();
			activity.setCalcButtonStatus();
		}

	}
}
