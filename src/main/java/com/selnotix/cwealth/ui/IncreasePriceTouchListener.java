/*
 * Swaps the price-increase view's compound drawable between the pressed and normal increase icons
 * according to the touch action.
 */
package com.selnotix.cwealth.ui;

import android.view.MotionEvent;
import android.view.View;

import com.selnotix.stock.R;

class IncreasePriceTouchListener implements View.OnTouchListener {

    final StockBusinessActivity activity;

    IncreasePriceTouchListener(StockBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.setCompoundDrawableByState(activity.mAddStockPriceTv, event.getAction(),
                R.drawable.icon_increase_h_1080_1920, R.drawable.icon_increase_n_1080_1920);
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
