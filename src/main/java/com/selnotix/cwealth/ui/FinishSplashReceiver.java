/*
 * Broadcast receiver that ends the splash screen through SplashActivity.exitApp as soon as its
 * broadcast arrives.
 */
package com.selnotix.cwealth.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the splash screen early when "com.selnotix.android.FINISH_SPLASH_ACTION" is broadcast.
 */
class FinishSplashReceiver extends BroadcastReceiver {
	final SplashActivity activity;

	FinishSplashReceiver(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's contents are ignored; receiving it is enough.
		activity.exitApp();
	}
}
