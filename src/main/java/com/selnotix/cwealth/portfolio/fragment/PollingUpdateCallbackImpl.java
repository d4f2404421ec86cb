/*
 * Connects the polling timer to the rank fragment. Each tick is moved onto the hosting activity's
 * UI thread with runOnUiThread, and only then is requestMoreData(4) called, so the request and its
 * list updates start from that thread.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.portfolio.quote.PollingUpdateCallback;
import com.selnotix.cwealth.util.Logger2;

/**
 * On each five-second tick, refreshes the next third of the rows around the visible ones
 * (request type 4).
 */
class PollingUpdateCallbackImpl implements PollingUpdateCallback {
    final RankBaseFragment fragment;

    PollingUpdateCallbackImpl(RankBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateStockInfo(String tag) {
        Logger2.debug(RankBaseFragment.TAG, "onResume--onGetStockData--refresh tag = " + tag);
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No visibility check is made here; every tick sends a type 4 request.
                fragment.requestMoreData(4);
            }
        });
    }
}
