/*
 * Timer callback for RankDetailsActivity. On each onTwoMinuteUpdate tick it writes a debug log and
 * calls the activity's sortLocalDataAndDisplay, without starting a request here.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.quote.PollingScrollCallback;

class RankTickRefreshListener implements PollingScrollCallback {
    RankTickRefreshListener(RankDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTwoMinuteUpdate(String format) {
        com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, "onResume--mTwoMinTimerListener--onTick--refresh");
        activity.sortLocalDataAndDisplay();
    }
    private final RankDetailsActivity activity;

}
