/*
 * Asks whether to install a package that is already downloaded. It either passes the package path
 * to AutoUpdater.installApk or, when put off, resets updateState to 0.
 */
package com.selnotix.cwealth.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Offers a downloaded newer version: install now, or later (asked again after the tip interval).
 */
class TipUpdateDialog {
	final AutoUpdater updater;
	final Activity activity;
	final String apk;

	TipUpdateDialog(AutoUpdater updater, Activity activity, String apk) {
		this.updater = updater;
		this.activity = activity;
		this.apk = apk;
	}

	void show() {
		new AlertDialog.Builder(activity)
				.setTitle("发现新版本")
				.setMessage("新版本已经下载完成，是否立即安装？")
				.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						updater.installApk(activity, apk);
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Closing the dialog with the back key runs neither button listener, so
						// within this class updateState is reset only here.
						updater.updateState = 0;
						d.dismiss();
					}
				})
				.create()
				.show();
	}
}
