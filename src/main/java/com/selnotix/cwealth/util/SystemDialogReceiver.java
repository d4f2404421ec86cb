/*
 * The receiver holds no listener of its own. It reads watcher.listener on every broadcast, so the
 * listener can be set or cleared after registration.
 */
package com.selnotix.cwealth.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reads ACTION_CLOSE_SYSTEM_DIALOGS: its "reason" extra tells a press of the home key
 * ("homekey") from the recent-apps key ("recentapps"); either is passed to the watcher's listener.
 */
class SystemDialogReceiver extends BroadcastReceiver {
	static final String REASON_KEY = "reason";
	static final String REASON_HOME_KEY = "homekey";
	static final String REASON_RECENT_APPS = "recentapps";

	final SystemDialogWatcher watcher;

	SystemDialogReceiver(SystemDialogWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action delivered to this receiver is ignored.
		if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			return;
		}
		String reason = intent.getStringExtra(REASON_KEY);
		// A broadcast without a reason, or one that arrives while no listener is set, is dropped.
		if (reason == null || watcher.listener == null) {
			return;
		}
		if (REASON_HOME_KEY.equals(reason)) {
			watcher.listener.onHomePressed();
		} else if (REASON_RECENT_APPS.equals(reason)) {
			watcher.listener.onRecentsPressed();
		}
	}
}
