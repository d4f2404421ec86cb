/*
 * Volley success callback for the code request; on acceptance it starts a timer that rewrites the
 * activity's securityCodeBtn label each second and frees the button when it ends.
 */
package com.selnotix.cwealth.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * Status 0 means the code was sent: the code button counts down 60 seconds before it can send
 * again. Any other status shows the server message and frees the button.
 */
class SecurityCodeSuccessListener implements Response.Listener<CommonRawResult> {
	final PhoneRegisterActivity activity;

	SecurityCodeSuccessListener(PhoneRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(CommonRawResult result) {
		Logger2.debug("PhoneRegisterActivity", "send_vcode " + result.toString());
		if (result.status == 0) {
			activity.toastText.setVisibility(View.VISIBLE);
			activity.toastText.setTextColor(activity.getResources().getColor(R.color.green));
			activity.toastText.setText("验证码已发送");
			// securityCodeSending stays set during the countdown, which keeps the button disabled.
			new CountDownTimer(60 * 1000L, 1000L) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division truncates, e.g. 59400 ms left shows 59.
					activity.securityCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
				}

				@Override
				public void onFinish() {
					// Clearing the flag before updateSecurityButtonState lets the button become
					// usable again.
					activity.securityCodeSending = false;
					activity.securityCodeBtn.setText("获取验证码");
					activity.updateSecurityButtonState();
				}
			}.start();
		} else {
			// A refusal frees the button at once, with no countdown.
			activity.securityCodeSending = false;
			activity.securityCodeBtn.setText("获取验证码");
			activity.updateSecurityButtonState();
			activity.toastText.setVisibility(View.VISIBLE);
			activity.toastText.setTextColor(activity.getResources().getColor(R.color.red));
			activity.toastText.setText(result.msg);
		}
	}
}
