/*
 * Keyboard action handler on the registration password field; it reads the activity's registerBtn
 * and toastText and calls submitRegister.
 */
package com.selnotix.cwealth.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The keyboard's Done on the password field hides the keyboard and registers, when the register
 * button is enabled.
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	final PhoneRegisterActivity activity;

	PasswordEditorActionListener(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// The isActive check means nothing is hidden when no view is using the input method.
			if (imm != null && imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			// The button's clickable state, as the activity last set it, is the gate; the old
			// message is hidden before a new attempt.
			if (activity.registerBtn.isClickable()) {
				activity.toastText.setVisibility(android.view.View.INVISIBLE);
				activity.submitRegister();
			}
			// Done is always consumed, even when nothing is submitted; other actions return false
			// so the default handling runs.
			return true;
		}
		return false;
	}
}
