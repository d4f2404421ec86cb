/*
 * Pull-to-refresh completion handler for the rank list. It starts requestRankRefresh(1, false)
 * unless a refresh is already running.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.widget.OnCompleteListener;

class RankRefreshListener implements OnCompleteListener {
    RankRefreshListener(RankDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        com.selnotix.cwealth.util.Logger2.info(RankDetailsActivity.logTag, "onRefresh()______");
        // refreshing is cleared by RankDataResponseListener when a response arrives, so a pull
        // made while a request is still outstanding only logs and sends nothing.
        if (!activity.refreshing) {
            com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, "requestRankListDataRefresh__ NO");
            activity.requestRankRefresh(1, false);
        } else {
            com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, "requestRankListDataRefresh__ YES");
        }
    }
    private final RankDetailsActivity activity;

}
