/*
 * Listens for the system Home and Recents presses on behalf of FocusListOfBankFinancingActivity. A
 * Home press is logged and recorded in the activity's homePressed flag, and a Recents press is
 * ignored.
 */
package com.selnotix.cwealth.ui;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogListener;

class HomeKeyPressListener implements SystemDialogListener {
	final FocusListOfBankFinancingActivity activity;

	HomeKeyPressListener(FocusListOfBankFinancingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHomePressed() {
		Logger2.info(FocusListOfBankFinancingActivity.TAG, "-----onHomePressed-----");
		activity.homePressed = true;
	}

	@Override
	public void onRecentsPressed() {
	}
}
