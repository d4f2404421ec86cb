/*
 * Sets one flag on the owning AssetFragment when the screen is unlocked; any other action it
 * receives is only logged. It holds a reference to the fragment for as long as it stays
 * registered.
 */
package com.selnotix.cwealth.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnotix.cwealth.util.Logger2;

/**
 * Screen broadcasts for the asset tab: an unlock marks the page for the refresh on the next
 * resume, which scrolls it back to the top.
 */
class AssetScreenReceiver extends BroadcastReceiver {

    final AssetFragment fragment;

    AssetScreenReceiver(AssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug(AssetFragment.logTag, "onReceive action = " + intent.getAction());
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            // Nothing in this class clears the flag, and repeated unlocks just set it again.
            fragment.needHiddenRefresh = true;
        }
    }
}
