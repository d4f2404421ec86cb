/*
 * Click handler for the floating header of RankDetailsActivity. A click writes a debug log entry
 * and changes no state in the activity.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;

class RankFloatHeaderClickListener implements android.view.View.OnClickListener {
    RankFloatHeaderClickListener(RankDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, "tnt__ floatheader__ clicked__ ");
    }
    private final RankDetailsActivity activity;

}
