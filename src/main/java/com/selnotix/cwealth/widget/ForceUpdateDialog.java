/*
 * show builds and displays a new dialog each time it is called. Each button hands control
 * elsewhere: one to updater.installApk with the apk path, the other to activity.finish.
 */
package com.selnotix.cwealth.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shown when the running version is no longer allowed: the user installs the new version or
 * leaves; the dialog cannot be cancelled.
 */
class ForceUpdateDialog {
	final AutoUpdater updater;
	final Activity activity;
	final String apk;

	ForceUpdateDialog(AutoUpdater updater, Activity activity, String apk) {
		this.updater = updater;
		this.activity = activity;
		this.apk = apk;
	}

	void show() {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("版本更新")
				.setMessage("当前版本已停止使用，请安装新版本。")
				.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The dialog closes after the tap, as AlertDialog buttons do.
						updater.installApk(activity, apk);
					}
				})
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// updateState is reset to 0 before the activity finishes.
						updater.updateState = 0;
						activity.finish();
					}
				})
				.create();
		// The back key and taps outside cannot dismiss it, so one of the two buttons must be
		// chosen.
		dialog.setCancelable(false);
		dialog.show();
	}
}
