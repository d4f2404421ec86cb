/*
 * Focus handler for the registration code field; only losing focus is acted on.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Leaving a non-empty code field shows its error, if any.
 */
class SecurityCodeFocusListener implements View.OnFocusChangeListener {
	final PhoneRegisterActivity activity;

	SecurityCodeFocusListener(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && ((EditText) v).getText().length() > 0) {
			// validateSecurityCode refreshes securityError before showSecurityError reads it; an
			// empty field is skipped, so an untouched code shows no error.
			activity.validateSecurityCode();
			activity.showSecurityError(activity.securityError);
		}
	}
}
