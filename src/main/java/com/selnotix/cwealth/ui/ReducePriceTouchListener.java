/*
 * Swaps the compound drawable of the mReduceStockNumTv view between the pressed and normal reduce
 * icons according to the touch action.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.selnotix.stock.R;

class ReducePriceTouchListener implements View.OnTouchListener {

    final StockBusinessActivity activity;

    ReducePriceTouchListener(StockBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        activity.setCompoundDrawableByState(activity.mReduceStockNumTv, event.getAction(),
                R.drawable.icon_reduce_h_1080_1920, R.drawable.icon_reduce_n_1080_1920);
        // Returning false passes the event on to the view's default handling, which performs the
        // click.
        return false;
    }
}
