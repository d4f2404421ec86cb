/*
 * Sends clicks on its view on to header.rightButton through performClick, so that button's own
 * click handling runs.
 */
package com.selnotix.cwealth.widget;

import android.view.View;

class ActivityHeaderClickListener implements View.OnClickListener {
    final ActivityHeader header;

    ActivityHeaderClickListener(ActivityHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.rightButton.performClick();
    }
}
