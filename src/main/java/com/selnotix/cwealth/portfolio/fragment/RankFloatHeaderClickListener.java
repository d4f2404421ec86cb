/*
 * Click listener for the rank fragment's floating header: a click only writes a debug log entry
 * and changes no fragment state.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.view.View;

import com.selnotix.cwealth.util.Logger2;

class RankFloatHeaderClickListener implements View.OnClickListener {
    final RankBaseFragment fragment;

    RankFloatHeaderClickListener(RankBaseFragment rankBaseFragment) {
        this.fragment = rankBaseFragment;
    }

    @Override
    public void onClick(View view) {
        Logger2.d(RankBaseFragment.TAG, "tnt__ floatheader__ clicked__ ");
    }
}
