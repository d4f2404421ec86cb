/*
 * Loops on its own daemon thread. Each pass runs AutoUpdater.runUpdate, then sleeps on a monitor
 * until either the interval ends or wakeUp marks a manual check.
 */
package com.selnotix.cwealth.widget;

import com.selnotix.cwealth.util.Logger2;

/**
 * The update thread: runs an automatic update check at start and every four hours, and a manual
 * one as soon as wakeUp is called.
 */
class UpdateWorker extends Thread {
	/**
	 * 4 × 60 × 60 × 1000 = 14,400,000 ms.
	 */
	private static final long CHECK_INTERVAL = 4 * 60 * 60 * 1000L;

	final AutoUpdater updater;
	private final Object signal = new Object();
	private boolean manualPending = false;

	UpdateWorker(AutoUpdater updater) {
		super("AutoUpdateWorker");
		this.updater = updater;
		setDaemon(true);
	}

	void wakeUp() {
		synchronized (signal) {
			manualPending = true;
			signal.notifyAll();
		}
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			boolean manual;
			synchronized (signal) {
				manual = manualPending;
				manualPending = false;
			}
			// Runs outside the lock, so wakeUp never has to wait for a check to finish.
			updater.runUpdate(manual);
			synchronized (signal) {
				// A wakeUp during runUpdate has already set the flag. Waiting here would miss it
				// until the interval ended, so the loop goes straight round instead.
				if (!manualPending) {
					try {
						signal.wait(CHECK_INTERVAL);
					} catch (InterruptedException e) {
						Logger2.info(AutoUpdater.className, "UpdateWorker interrupted");
						return;
					}
				}
			}
		}
	}
}
