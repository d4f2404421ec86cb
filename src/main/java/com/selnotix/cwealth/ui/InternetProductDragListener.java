/*
 * Drag listener for the internet financial product screen that only logs each drag event. It
 * returns false, so the view declines the drag and receives no further events of it.
 */
package com.selnotix.cwealth.ui;

import android.view.DragEvent;
import android.view.View;

import com.selnotix.cwealth.util.Logger2;

class InternetProductDragListener implements View.OnDragListener {
    final InternetFinancialProductListActivity activity;

    InternetProductDragListener(InternetFinancialProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        Logger2.info("InternetFinancialProductListActivity", "event = " + event);
        return false;
    }
}
