/*
 * Shows the progress of an update check started by hand. The worker's messages arrive through
 * onStatus, onProgress and onReady, which update the text and the install button of the dialog
 * that show creates. The latest status is kept so that progress numbers can be appended to it, and
 * the package path from onReady is what the install button hands to AutoUpdater.installApk.
 */
package com.selnotix.cwealth.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.Button;

/**
 * The dialog of a manual version check: shows the worker's status and download progress, and
 * offers to install once the package is ready. Closing it ends the manual state.
 */
class ManualUpdateDialog {
	final AutoUpdater updater;
	final Activity activity;
	private AlertDialog dialog;
	/**
	 * Also used by show(), so a status that arrives before the dialog exists is still displayed.
	 */
	private String status = "正在检查新版本....";
	private String apk = null;

	ManualUpdateDialog(AutoUpdater updater, Activity activity) {
		this.updater = updater;
		this.activity = activity;
	}

	void show() {
		dialog = new AlertDialog.Builder(activity)
				.setTitle("检测新版本")
				.setMessage(status)
				.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// apk stays null until onReady, and the button stays disabled until then.
						updater.installApk(activity, apk);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				})
				.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Only a value of 3 is reset, so a state set elsewhere in the meantime is kept.
				if (updater.updateState == 3) {
					updater.updateState = 0;
				}
			}
		});
		dialog.show();
		// The button exists only after show(), so it is disabled here rather than on the builder.
		Button install = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (install != null) {
			install.setEnabled(false);
		}
	}

	void onStatus(Message msg) {
		status = msg.getData().getString("str1");
		if (dialog != null) {
			dialog.setMessage(status);
		}
	}

	void onProgress(Message msg) {
		// Progress that arrives before show() is dropped; only the status is kept for later.
		if (dialog != null) {
			// Example: status "A" with progress "42" is shown as "A 42%".
			dialog.setMessage(status + " " + msg.getData().getString("str1") + "%");
		}
	}

	void onReady(Message msg) {
		apk = msg.getData().getString("str1");
		if (dialog != null) {
			Button install = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (install != null) {
				// A null path leaves the button disabled.
				install.setEnabled(apk != null);
			}
		}
	}
}
