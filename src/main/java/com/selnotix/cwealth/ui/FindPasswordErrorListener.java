/*
 * Handles a network error on the password reset request. It restores the submit button label,
 * clears the activity's registering flag, recomputes the button state and shows a network message
 * in the toast text view.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class FindPasswordErrorListener implements Response.ErrorListener {
	final FindPasswordActivity activity;

	FindPasswordErrorListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.debug("FindPasswordActivity", "register.json.php onErrorResponse");
		activity.registerBtn.setText("确定");
		// registering is cleared before updateRegisterButtonState so that the recomputed state
		// sees the request as finished.
		activity.registering = false;
		activity.updateRegisterButtonState();
		activity.toastText.setVisibility(View.VISIBLE);
		activity.toastText.setText("网络不通畅");
	}
}
