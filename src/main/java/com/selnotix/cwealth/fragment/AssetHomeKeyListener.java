/*
 * Reacts to the system Home key by setting the asset fragment's needResumeRefresh flag. The
 * Recents callback is empty, so only a Home press marks the asset screen for a refresh.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogListener;

class AssetHomeKeyListener implements SystemDialogListener {

    final AssetFragment fragment;

    AssetHomeKeyListener(AssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHomePressed() {
        Logger2.verbose(AssetFragment.logTag, "-----onHomePressed-----");
        fragment.needResumeRefresh = true;
    }

    @Override
    public void onRecentsPressed() {
    }

}
