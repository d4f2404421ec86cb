/*
 * Listens for the token-change broadcast and, when the action matches, re-requests the current
 * asset with the source label "receiver", so the asset view reloads after a token change.
 * Broadcasts with other actions are only logged.
 */
package com.selnotix.cwealth.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnotix.cwealth.util.Logger2;

class AssetTokenReceiver extends BroadcastReceiver {

    final AssetFragment fragment;

    AssetTokenReceiver(AssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.verbose(AssetFragment.logTag, "onReceive" + " intent = " + intent.getAction());
        if (intent != null && "com.selnotix.android.TOKEN_CHANGE_ACTION".equals(intent.getAction())) {

            fragment.requestCurrentAsset("receiver", false);
        }
    }

}
