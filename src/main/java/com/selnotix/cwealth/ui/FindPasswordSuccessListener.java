/*
 * Handles the password reset response. Status 0 closes this screen and opens LoginActivity with
 * the account and use_type 2 as extras, and status 1 calls submitRegister on the activity again.
 * Any other status resets the submit button and registering flag and shows the server's msg in
 * red.
 */
package com.selnotix.cwealth.ui;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

class FindPasswordSuccessListener implements Response.Listener<CommonRawResult> {
	final FindPasswordActivity activity;
	final String account;

	FindPasswordSuccessListener(FindPasswordActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	public void handleResult(CommonRawResult result) {
		Logger2.debug("FindPasswordActivity", result.toString());
		if (result.status == 0) {
			// finish only marks the activity to close, so calling startActivity on it afterwards
			// still launches the login screen.
			activity.finish();
			Intent intent = new Intent(activity.getBaseContext(), LoginActivity.class);
			intent.putExtra("account", account);
			intent.putExtra("use_type", 2);
			activity.startActivity(intent);
		} else if (result.status == 1) {
			// Status 1 starts another submission rather than reporting an error, so the button
			// label and registering flag are left as they are.
			activity.submitRegister();
		} else {
			activity.registerBtn.setText("确定");
			activity.registering = false;
			activity.updateRegisterButtonState();
			activity.toastText.setVisibility(View.VISIBLE);
			activity.toastText.setTextColor(activity.getResources().getColor(R.color.red));
			activity.toastText.setText(result.msg);
		}
	}

	@Override
	public void onResponse(CommonRawResult response) {
		handleResult(response);
	}
}
