package com.selnotix.cwealth.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of SetFocusActivity's date dialog: closes it and changes nothing.
 */
class CancelDateDialogListener implements View.OnClickListener {
	final SetFocusActivity activity;
	final Dialog dialog;

	CancelDateDialogListener(SetFocusActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
