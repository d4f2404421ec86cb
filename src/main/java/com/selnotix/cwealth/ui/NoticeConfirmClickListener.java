/*
 * Dismisses StockBusinessActivity's trade notice dialog, which the activity owns and creates.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

/**
 * The confirm text of the trade notice dialog: closes the dialog.
 */
class NoticeConfirmClickListener implements View.OnClickListener {

    final StockBusinessActivity activity;

    NoticeConfirmClickListener(StockBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // mNoticeDialog must be created before this listener can be clicked.
        activity.mNoticeDialog.dismiss();
    }
}
