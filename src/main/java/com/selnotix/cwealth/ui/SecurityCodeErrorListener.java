/*
 * Volley error callback for the code request; it clears securityCodeSending, restores the button
 * label and writes a red message to toastText.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * A network failure frees the code button and shows that the network is down.
 */
class SecurityCodeErrorListener implements Response.ErrorListener {
	final PhoneRegisterActivity activity;

	SecurityCodeErrorListener(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.debug("PhoneRegisterActivity", "send_vcode.json.php onErrorResponse");
		// Cleared before updateSecurityButtonState, so the update that follows sees no send in
		// progress.
		activity.securityCodeSending = false;
		activity.securityCodeBtn.setText("获取验证码");
		activity.updateSecurityButtonState();
		// Every failure gets the same text; the VolleyError is not read.
		activity.toastText.setVisibility(View.VISIBLE);
		activity.toastText.setTextColor(activity.getResources().getColor(R.color.red));
		activity.toastText.setText("网络不通畅");
	}
}
