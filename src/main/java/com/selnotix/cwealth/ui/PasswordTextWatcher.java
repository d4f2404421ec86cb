/*
 * Text watcher of the registration password field; each change runs validatePassword and
 * refreshButtonStates on the activity.
 */
package com.selnotix.cwealth.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Registration password field: the clear button follows the text, and each edit re-checks the
 * length and updates the buttons.
 */
class PasswordTextWatcher implements TextWatcher {
	final PhoneRegisterActivity activity;

	PasswordTextWatcher(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Visibility follows the length alone, not focus, so clearing through setText also hides
		// the button.
		activity.passwordClearBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		activity.validatePassword();
		// Typing can only clear a shown error; a new error waits for blur, where
		// PasswordFocusListener shows it.
		if (!activity.passwordError) {
			activity.showPasswordError(false);
		}
		// Last, so the button states are worked out after this edit's validation.
		activity.refreshButtonStates();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
