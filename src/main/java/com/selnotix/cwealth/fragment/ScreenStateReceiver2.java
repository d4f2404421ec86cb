/*
 * Marks the owning UserFragment when the user unlocks the screen. Any other received action only
 * produces a log line, and the fragment stays referenced while the receiver is registered.
 */
package com.selnotix.cwealth.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnotix.cwealth.util.Logger2;

/**
 * Screen broadcasts for the user tab: an unlock marks the user as back, so the next resume fetches
 * the user settings before loading the avatar.
 */
class ScreenStateReceiver2 extends BroadcastReceiver {

    final UserFragment fragment;

    ScreenStateReceiver2(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug(UserFragment.LOG_TAG, "onReceive action = " + intent.getAction());
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            // Only ever set to true here; clearing it happens outside this class.
            fragment.userPresent = true;
        }
    }
}
