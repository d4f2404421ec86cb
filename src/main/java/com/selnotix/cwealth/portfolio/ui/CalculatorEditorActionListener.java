/*
 * Turns the keyboard's Done action or an Enter key press in a calculator field into a tap on the
 * calculate button, hiding the soft keyboard first.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selnotix.cwealth.util.Logger2;

class CalculatorEditorActionListener implements TextView.OnEditorActionListener {
	final NewStockCalculatorActivity_bak	activity;

	CalculatorEditorActionListener(NewStockCalculatorActivity_bak newStockCalculatorActivity) {
		activity = newStockCalculatorActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Logger2.info(NewStockCalculatorActivity_bak.TAG, "onEditorAction::v = " + v.getId()
				+ " actionId = " + actionId + " event = " + event);
		boolean result = false;
		// IME actions can arrive with a null event, so the Enter check guards against null; either
		// condition alone triggers the calculation.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			// performClick runs the button's own click handler, so the keyboard path and a real
			// tap share one calculation route.
			activity.mCalcButton.performClick();
			result = true;
		}
		// True marks the action consumed; any other action returns false and is left to default
		// editor handling.
		return result;
	}
}
