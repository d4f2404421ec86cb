/*
 * Click handler for PhoneRegisterActivity's account clear button that writes an empty string into
 * activity.accountEdit and does nothing else itself.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

/**
 * Empties the registration account field; its text watcher then updates the buttons.
 */
class AccountClearClickListener implements View.OnClickListener {
	final PhoneRegisterActivity activity;

	AccountClearClickListener(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.accountEdit.setText("");
	}
}
