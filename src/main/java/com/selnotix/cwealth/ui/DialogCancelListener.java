/*
 * Shared cancel handler for a dialog: it only dismisses it, so no notify time or flag changes.
 */
package com.selnotix.cwealth.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of one of SetFocusActivity's dialogs (time, date, unfollow): closes it and changes
 * nothing.
 */
class DialogCancelListener implements View.OnClickListener {
	final Dialog dialog;

	DialogCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
