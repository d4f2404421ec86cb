/*
 * Sets one flag on the owning NewsFragment when the screen is unlocked, and only logs any other
 * action. The fragment is held by reference while the receiver is registered.
 */
package com.selnotix.cwealth.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnotix.cwealth.util.Logger2;

/**
 * Screen broadcasts for the news tab: when the user unlocks the screen, the list reloads from the
 * start on the next resume.
 */
class ScreenReceiver extends BroadcastReceiver {

    final NewsFragment fragment;

    ScreenReceiver(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.info(NewsFragment.TAG3, "onReceive action = " + intent.getAction());
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            // Set again on every unlock; this class never resets it.
            fragment.pendingReload = true;
        }
    }
}
