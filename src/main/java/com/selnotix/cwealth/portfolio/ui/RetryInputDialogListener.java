/*
 * Button handler for StockRemindActivity's invalid-input dialog that only dismisses the dialog,
 * leaving the entered values and switches as they were.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.DialogInterface;

/**
 * "重新输入" in the invalid-input dialog: closes it so the values can be corrected.
 */
class RetryInputDialogListener implements DialogInterface.OnClickListener {
	final StockRemindActivity activity;

	RetryInputDialogListener(StockRemindActivity stockRemindActivity) {
		activity = stockRemindActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
