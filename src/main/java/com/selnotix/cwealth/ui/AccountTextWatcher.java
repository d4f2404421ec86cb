/*
 * Keeps the registration account field's clear button and error state in step with the text by
 * calling back into PhoneRegisterActivity after every edit. The order of calls is validate, then
 * maybe clear the error, then refresh the buttons.
 */
package com.selnotix.cwealth.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Registration account field: the clear button follows the text, and each edit re-checks the
 * account against the current pattern and updates both buttons.
 */
class AccountTextWatcher implements TextWatcher {
	final PhoneRegisterActivity activity;

	AccountTextWatcher(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.accountClearBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		// validateAccount runs first so that the accountError check below and the button refresh
		// both see this edit's result.
		activity.validateAccount();
		// A corrected account clears its error at once; a new error waits for focus to leave.
		if (!activity.accountError) {
			activity.showAccountError(false);
		}
		// This comes last so the buttons reflect both the new text and the new validation state.
		activity.refreshButtonStates();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
