/*
 * Mirrors the loading state of one rank tab onto the shared header of RankDetailsWithTabActivity:
 * true logs and shows the header's white dot, false hides it.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.fragment.RankLoadingCallback;
import com.selnotix.cwealth.util.Logger2;

class RankSMETabVisibilityListener implements RankLoadingCallback {
    RankSMETabVisibilityListener(RankDetailsWithTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingChanged(boolean isVisible) {
        // Only showing the dot is logged; hiding it is silent.
        if (isVisible) {
            Logger2.verbose(RankDetailsWithTabActivity.TAG, "tnt__　wh__ mRankSMEFragment");
            activity.header.showWhiteDot();
        } else {
            activity.header.hideWhiteDot();
        }
    }
    private final RankDetailsWithTabActivity activity;

}
