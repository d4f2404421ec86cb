/*
 * Timer owned by SplashActivity; only its end matters, when it checks a flag in the device
 * preferences and then calls exitApp on the activity.
 */
package com.selnotix.cwealth.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.util.Logger2;

/**
 * Ends the splash screen that MainActivity shows over itself while it loads: on the very first
 * launch only it opens FirstGuideActivity, then the splash closes. This runs even when
 * FINISH_SPLASH_ACTION closed the splash earlier, so the guide still opens.
 */
class SplashCountDownTimer extends CountDownTimer {
	/**
	 * Kept in the device preferences, not the current ones; a missing value counts as true, so a
	 * fresh install shows the guide.
	 */
	static final String FIRST_GUIDE_KEY = "first_guide";

	final SplashActivity activity;

	SplashCountDownTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		SharedPreferences prefs = SharedPreferencesHolder.getDevicePreferences();
		if (prefs.getBoolean(FIRST_GUIDE_KEY, true)) {
			// The flag is written before the guide starts, so the guide appears once even if it is
			// never finished; commit saves synchronously.
			prefs.edit().putBoolean(FIRST_GUIDE_KEY, false).commit();
			Logger2.debug(SplashActivity.TAG, "first launch, start FirstGuideActivity");
			activity.startActivity(new Intent(activity, FirstGuideActivity.class));
		}
		// Reached on every launch, after the guide has been started when needed.
		activity.exitApp();
	}
}
