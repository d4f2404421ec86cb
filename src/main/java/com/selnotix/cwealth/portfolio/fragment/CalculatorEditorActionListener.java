/*
 * Lets the keyboard's done or enter key submit the calculator. It toggles the soft keyboard away,
 * then fires the fragment's calculate button as if it were tapped, so a submit takes the same path
 * as a click.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selnotix.cwealth.util.Logger2;

class CalculatorEditorActionListener implements TextView.OnEditorActionListener {
	final NewStockCalculatorFragment calculatorFragment;
	CalculatorEditorActionListener(NewStockCalculatorFragment fragment) {
		calculatorFragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Stays false for any other action or key, which leaves those to the editor's default
		// handling.
		boolean handled = false;
		Logger2.debug(NewStockCalculatorFragment.TAG, "onEditorAction::v = " + v.getId() + " actionId = " + actionId + " event = " + event);
		// 6 is the IME "done" action, 66 the enter key
		if (actionId == 6 || event != null && event.getKeyCode() == 66) {
			// The input service comes from the fragment's static context rather than from the
			// fragment's activity.
			InputMethodManager inputManager = (InputMethodManager) NewStockCalculatorFragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, 2);
			// performClick runs the button's click listener synchronously, so the calculation
			// starts before this method returns true.
			calculatorFragment.calculateButton.performClick();
			handled = true;
		}

		return handled;
	}
}
