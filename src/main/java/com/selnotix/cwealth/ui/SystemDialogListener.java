/*
 * Implements the util SystemDialogListener interface under the same simple name, so in this
 * package the name means this class unless fully qualified.
 */
package com.selnotix.cwealth.ui;

import com.selnotix.cwealth.util.Logger2;

/**
 * Home key watcher of the financing preference screen: a Home press makes the screen fetch the
 * settings from the server when it comes back. Recents presses are ignored.
 */
class SystemDialogListener implements com.selnotix.cwealth.util.SystemDialogListener {

    final PreferenceOfBankFinancingActivity activity;

    SystemDialogListener(PreferenceOfBankFinancingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHomePressed() {
        Logger2.info(PreferenceOfBankFinancingActivity.TAG, "-----onHomePressed-----");
        // Only sets mHomePressed; acting on it is left to the activity.
        activity.mHomePressed = true;
    }

    @Override
    public void onRecentsPressed() {
    }
}
