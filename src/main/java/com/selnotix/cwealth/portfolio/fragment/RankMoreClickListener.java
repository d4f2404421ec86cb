/*
 * Action listener for the rank list's more control: each action logs, then asks the fragment for
 * more data with request code 2; the scroll listener uses 3.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.ActionListener;

class RankMoreClickListener implements ActionListener {
    final RankBaseFragment fragment;

    RankMoreClickListener(RankBaseFragment rankBaseFragment) {
        this.fragment = rankBaseFragment;
    }

    @Override
    public void onAction() {
        Logger2.i(RankBaseFragment.TAG, "onMoreClick()______ moreRequestPrepare");
        this.fragment.requestMoreData(2);
    }
}
