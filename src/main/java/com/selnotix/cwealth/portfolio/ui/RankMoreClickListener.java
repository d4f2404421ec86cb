/*
 * On a "more" action, logs and calls prepareMoreRequest with code 2. RankScrollListener makes the
 * same call with code 3 when the visible range leaves the loaded window.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.widget.ActionListener;

class RankMoreClickListener implements ActionListener {
    RankMoreClickListener(RankDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        com.selnotix.cwealth.util.Logger2.info(RankDetailsActivity.logTag, "onMoreClick()______");
        activity.prepareMoreRequest(2);
    }
    private final RankDetailsActivity activity;

}
