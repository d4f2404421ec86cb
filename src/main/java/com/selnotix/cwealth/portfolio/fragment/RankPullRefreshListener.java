/*
 * Starts a rank-list refresh when a pull-to-refresh completes.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.OnCompleteListener;

class RankPullRefreshListener implements OnCompleteListener {
    final RankBaseFragment fragment;

    RankPullRefreshListener(RankBaseFragment rankBaseFragment) {
        this.fragment = rankBaseFragment;
    }

    @Override
    public void onComplete() {
        Logger2.i(RankBaseFragment.TAG, "onRefresh()______");
        // A non-silent refresh of type 1 is requested only while no refresh is in flight. The
        // response listener clears refreshing, so a pull during an active request is only logged.
        if (!this.fragment.refreshing) {
            Logger2.d(RankBaseFragment.TAG, "requestRankListDataRefresh__ NO");
            this.fragment.requestRefreshData(1, false);
            return;
        }
        Logger2.d(RankBaseFragment.TAG, "requestRankListDataRefresh__ YES");
    }
}
