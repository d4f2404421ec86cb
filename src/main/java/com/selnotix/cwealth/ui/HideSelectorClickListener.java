/*
 * On click, hides the trading screen's notice dialog with hide(). This keeps the dialog instance
 * for later showing instead of dismissing it.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

class HideSelectorClickListener implements View.OnClickListener {

    final StockBusinessActivity activity;

    HideSelectorClickListener(StockBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mNoticeDialog.hide();
    }
}
