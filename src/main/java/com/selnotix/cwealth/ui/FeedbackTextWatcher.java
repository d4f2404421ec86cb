/*
 * Keeps the feedback character counter in step with the text. After every edit it shows the
 * current length out of 140 and colors the counter red above the limit and dark gray otherwise.
 */
package com.selnotix.cwealth.ui;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
	final FeedbackActivity activity;

	FeedbackTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.countView.setText("(" + s.length() + "/140)");
		// Exactly 140 characters is still within the limit; 141 is the first length that turns
		// red.
		if (s.length() > 140) {
			activity.countView.setTextColor(0xFFE64C44);
		} else {
			activity.countView.setTextColor(0xFF4A4A4A);
		}
	}
}
