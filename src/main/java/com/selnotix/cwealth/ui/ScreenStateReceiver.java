/*
 * Broadcast receiver owned by one of two activities; it only sets a flag on its owner, which reads
 * that flag later.
 */
package com.selnotix.cwealth.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnotix.cwealth.util.Logger2;

/**
 * Screen broadcasts for the bank focus list and the financing preference screens: an unlock marks
 * the user as back, so the screen fetches the settings from the server on its next resume.
 */
class ScreenStateReceiver extends BroadcastReceiver {

    /**
     * Exactly one of the two owner fields is non-null, chosen by the constructor used.
     */
    final FocusListOfBankFinancingActivity focusActivity;
    final PreferenceOfBankFinancingActivity preferenceActivity;

    ScreenStateReceiver(FocusListOfBankFinancingActivity activity) {
        this.focusActivity = activity;
        this.preferenceActivity = null;
    }

    ScreenStateReceiver(PreferenceOfBankFinancingActivity activity) {
        this.focusActivity = null;
        this.preferenceActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("ScreenStateReceiver", "onReceive action = " + intent.getAction());
        // Other actions are only logged; which actions arrive depends on the filter the owner
        // registers with.
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            if (focusActivity != null) {
                // This receiver only sets the flag and never clears it.
                focusActivity.userPresent = true;
            }
            if (preferenceActivity != null) {
                preferenceActivity.mUserPresent = true;
            }
        }
    }
}
