/*
 * Confirms unfollowing an item: deletes it, closes the dialog and returns to the list, in that
 * order.
 */
package com.selnotix.cwealth.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm button of SetFocusActivity's unfollow dialog: removes the stared item (locally and on
 * the server) with its reminder alarms, closes the dialog and leaves the screen.
 */
class ConfirmUnfollowListener implements View.OnClickListener {
	final SetFocusActivity activity;
	final Dialog dialog;

	ConfirmUnfollowListener(SetFocusActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Deletion runs before the dialog closes and the screen leaves, so it starts while the
		// activity is still active.
		activity.deleteData();
		dialog.dismiss();
		activity.backToList();
	}
}
