/*
 * Reacts to system key presses while the rank screen is open. The Home key sets needsRefresh on
 * RankDetailsActivity, while the recent-apps key does nothing.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.util.SystemDialogListener;

class RankLifecycleListener implements SystemDialogListener {
    RankLifecycleListener(RankDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecentsPressed() {

    }

    @Override
    public void onHomePressed() {
        activity.needsRefresh = true;
    }
    private final RankDetailsActivity activity;

}
