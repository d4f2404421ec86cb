/*
 * Reacts to system keys for the rank fragment: pressing Home marks the fragment to refresh on its
 * next resume, and the recents key is ignored.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.util.SystemDialogListener;

class RankLoadStateListener implements SystemDialogListener {
    final RankBaseFragment fragment;

    RankLoadStateListener(RankBaseFragment rankBaseFragment) {
        this.fragment = rankBaseFragment;
    }

    @Override
    public void onHomePressed() {
        this.fragment.needRefreshOnResume = true;
    }

    @Override
    public void onRecentsPressed() {
    }
}
