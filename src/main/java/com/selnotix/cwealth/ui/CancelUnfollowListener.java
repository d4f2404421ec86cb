package com.selnotix.cwealth.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of SetFocusActivity's unfollow dialog: closes it and changes nothing.
 */
class CancelUnfollowListener implements View.OnClickListener {
	final SetFocusActivity activity;
	final Dialog dialog;

	CancelUnfollowListener(SetFocusActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
