/*
 * Focus handler for the registration password field; it toggles the activity's passwordClearBtn
 * and, on blur, has the activity re-check and show passwordError.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.widget.EditText;

/**
 * The password clear button shows only while the field is focused and non-empty; leaving a
 * non-empty field shows its error, if any.
 */
class PasswordFocusListener implements View.OnFocusChangeListener {
	final PhoneRegisterActivity activity;

	PasswordFocusListener(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText passwordView = (EditText) v;
		if (hasFocus) {
			if (passwordView.getText().length() > 0) {
				activity.passwordClearBtn.setVisibility(View.VISIBLE);
			}
		} else {
			activity.passwordClearBtn.setVisibility(View.INVISIBLE);
			// An empty field is not flagged on blur, so passing over it shows no error.
			if (passwordView.getText().length() > 0) {
				// validatePassword runs first because it refreshes passwordError, which the next
				// line reads.
				activity.validatePassword();
				activity.showPasswordError(activity.passwordError);
			}
		}
	}
}
