/*
 * Focus handler for PhoneRegisterActivity's account field that works through the activity's
 * accountClearBtn, validateAccount, accountError and showAccountError.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.widget.EditText;

/**
 * The account clear button shows only while the field is focused and non-empty; leaving a
 * non-empty field shows its error, if any.
 */
class AccountFocusListener implements View.OnFocusChangeListener {
	final PhoneRegisterActivity activity;

	AccountFocusListener(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The cast requires that this listener is set only on an EditText.
		EditText accountView = (EditText) v;
		if (hasFocus) {
			if (accountView.getText().length() > 0) {
				activity.accountClearBtn.setVisibility(View.VISIBLE);
			}
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the layout, so the row does
			// not shift as focus moves.
			activity.accountClearBtn.setVisibility(View.INVISIBLE);
			if (accountView.getText().length() > 0) {
				// validateAccount runs first so accountError holds the current result when it is
				// shown; an empty field skips both calls.
				activity.validateAccount();
				activity.showAccountError(activity.accountError);
			}
		}
	}
}
