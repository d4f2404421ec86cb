/*
 * Hides the field's hint while it has focus and puts back the hint given at construction when
 * focus leaves. The view must be an EditText, or the cast throws.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.widget.EditText;

class FeedbackFocusListener implements View.OnFocusChangeListener {
	final FeedbackActivity activity;
	final String hint;

	FeedbackFocusListener(FeedbackActivity activity, String hint) {
		this.activity = activity;
		this.hint = hint;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText edittext = (EditText) v;
		if (hasFocus) {
			edittext.setHint("");
		} else {
			edittext.setHint(hint);
		}
	}
}
