/*
 * Reacts to only two system actions; any other action is logged and ignored. Polling stops at once
 * on screen off, while unlocking only records a flag for the fragment to check later.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnotix.cwealth.util.Logger2;

/**
 * Screen off stops the quote polling; unlocking (user present) is noted so onResume knows the
 * power key brought the app back.
 */
class ScreenReceiver extends BroadcastReceiver {
	final PortfolioFragment fragment;

	ScreenReceiver(PortfolioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger2.info(PortfolioFragment.TAG, "ScreenReceiver::action = " + action);
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// The string tells the fragment where the stop came from.
			fragment.stopPolling("PortfolioFragment_screen_off");
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			// This receiver only ever sets the flag; it never clears it.
			fragment.userPresent = true;
		}
	}
}
