/*
 * Polling callback for the rank fragment: each two-minute update logs, then calls sortAndRefresh,
 * and the string argument is ignored.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.portfolio.quote.PollingScrollCallback;
import com.selnotix.cwealth.util.Logger2;

class RankTimerTickListener implements PollingScrollCallback {
    final RankBaseFragment fragment;

    RankTimerTickListener(RankBaseFragment rankBaseFragment) {
        this.fragment = rankBaseFragment;
    }

    @Override
    public void onTwoMinuteUpdate(String str) {
        Logger2.d(RankBaseFragment.TAG, "onResume--mTwoMinTimerListener--onTick--refresh");
        this.fragment.sortAndRefresh();
    }
}
