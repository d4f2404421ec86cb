package com.selnotix.cwealth.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.util.Logger2;

/**
 * Ends the splash screen when its time is up. Opened from the launcher (ACTION_MAIN) it goes on
 * to MainActivity, which shows the splash again over itself while it loads; that splash, on the
 * very first launch only, opens FirstGuideActivity. Either way the splash then closes. This runs
 * even when FINISH_SPLASH_ACTION closed the splash earlier, so the guide still opens.
 */
class SplashCountDownTimer extends CountDownTimer {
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
		if (Intent.ACTION_MAIN.equals(activity.getIntent().getAction())) {
			Logger2.debug(SplashActivity.TAG, "splash from launcher, start MainActivity");
			activity.startActivity(new Intent(activity, MainActivity.class));
		} else {
			SharedPreferences prefs = SharedPreferencesHolder.getDevicePreferences();
			if (prefs.getBoolean(FIRST_GUIDE_KEY, true)) {
				prefs.edit().putBoolean(FIRST_GUIDE_KEY, false).commit();
				Logger2.debug(SplashActivity.TAG, "first launch, start FirstGuideActivity");
				activity.startActivity(new Intent(activity, FirstGuideActivity.class));
			}
		}
		activity.exitApp();
	}
}
