/*
 * Marks the owning StockGuideFragment when the user unlocks the screen. Other received actions are
 * logged and otherwise ignored, and the fragment stays referenced while the receiver is
 * registered.
 */
package com.selnotix.cwealth.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnotix.cwealth.util.Logger2;

/**
 * Screen broadcasts for the stock guide tab: an unlock marks the user as back, so the guide page
 * is requested again on the next resume.
 */
class ScreenStateReceiver extends BroadcastReceiver {

    final StockGuideFragment fragment;

    ScreenStateReceiver(StockGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug(StockGuideFragment.TAG6, "onReceive action = " + intent.getAction());
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            // Only ever set to true here; clearing it happens outside this class.
            fragment.isUserPresent = true;
        }
    }
}
