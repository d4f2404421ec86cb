package com.selnotix.cwealth.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of SetFocusActivity's time dialog: closes it and changes nothing.
 */
class CancelTimeDialogListener implements View.OnClickListener {
	final SetFocusActivity activity;
	final Dialog dialog;

	CancelTimeDialogListener(SetFocusActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
