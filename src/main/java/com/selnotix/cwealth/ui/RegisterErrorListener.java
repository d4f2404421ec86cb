/*
 * Volley error callback for the registration request; it resets the activity's registering flag
 * and button label, then shows a red message in toastText.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * A network failure re-enables the register button and shows that the network is down.
 */
class RegisterErrorListener implements Response.ErrorListener {
	final PhoneRegisterActivity activity;

	RegisterErrorListener(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.debug("PhoneRegisterActivity", "register.json.php onErrorResponse");
		activity.registerBtn.setText("注册");
		// Cleared before refreshButtonStates runs, so the refresh sees registration as finished.
		activity.registering = false;
		activity.refreshButtonStates();
		// The error object is not read; every failure gets the same message.
		activity.toastText.setVisibility(View.VISIBLE);
		activity.toastText.setTextColor(activity.getResources().getColor(R.color.red));
		activity.toastText.setText("网络不通畅");
	}
}
