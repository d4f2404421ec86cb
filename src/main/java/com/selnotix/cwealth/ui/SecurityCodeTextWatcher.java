/*
 * Text watcher of the registration code field, calling validateSecurityCode and
 * refreshButtonStates on the activity after each change.
 */
package com.selnotix.cwealth.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Registration code field: each edit re-checks the six-character code and updates the buttons.
 */
class SecurityCodeTextWatcher implements TextWatcher {
	final PhoneRegisterActivity activity;

	SecurityCodeTextWatcher(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.validateSecurityCode();
		// Typing can only clear a shown error; a new one appears when the field loses focus.
		if (!activity.securityError) {
			activity.showSecurityError(false);
		}
		// Runs on every edit, so the register button follows the code as it is typed.
		activity.refreshButtonStates();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
