/*
 * Forwards every message to AutoUpdater.handleMessage on the main thread.
 */
package com.selnotix.cwealth.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the update worker's status, progress and ready messages to the main thread.
 */
class UpdateHandler extends Handler {
	final AutoUpdater updater;

	UpdateHandler(AutoUpdater updater) {
		// Bound to the main looper, so it can be created on any thread and its messages still run
		// on the UI thread.
		super(Looper.getMainLooper());
		this.updater = updater;
	}

	@Override
	public void handleMessage(Message msg) {
		updater.handleMessage(msg);
	}
}
