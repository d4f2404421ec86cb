/*
 * Volley success callback for the registration request, built with the submitted account; the
 * server reports both acceptance and refusal through status, so both cases end here.
 */
package com.selnotix.cwealth.ui;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * Status 0 closes registration and opens login with the new account filled in; any other status
 * shows the server message and lets the user submit again.
 */
class RegisterSuccessListener implements Response.Listener<CommonRawResult> {
	final PhoneRegisterActivity activity;
	/**
	 * Account captured when the request was made, so later edits to the form do not change what
	 * login receives.
	 */
	final String account;

	RegisterSuccessListener(PhoneRegisterActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	@Override
	public void onResponse(CommonRawResult result) {
		Logger2.debug("PhoneRegisterActivity", result.toString());
		if (result.status == 0) {
			// finish does not end this method; the activity still starts LoginActivity on the next
			// lines.
			activity.finish();
			Intent intent = new Intent(activity.getBaseContext(), LoginActivity.class);
			intent.putExtra("account", account);
			intent.putExtra("use_type", 1);
			activity.startActivity(intent);
		} else {
			// Same reset as the network error path, but the message comes from the server's msg
			// field.
			activity.registerBtn.setText("注册");
			activity.registering = false;
			activity.refreshButtonStates();
			activity.toastText.setVisibility(View.VISIBLE);
			activity.toastText.setTextColor(activity.getResources().getColor(R.color.red));
			activity.toastText.setText(result.msg);
		}
	}
}
