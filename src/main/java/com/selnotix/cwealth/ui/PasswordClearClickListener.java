/*
 * Holds the registration activity and, on each tap of the clear button, writes an empty string
 * into its password field.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

/**
 * Empties the registration password field; its text watcher then updates the buttons.
 */
class PasswordClearClickListener implements View.OnClickListener {
	final PhoneRegisterActivity activity;

	PasswordClearClickListener(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Going through setText lets the field's own watchers react as they do to any edit.
		activity.passwordEdit.setText("");
	}
}
