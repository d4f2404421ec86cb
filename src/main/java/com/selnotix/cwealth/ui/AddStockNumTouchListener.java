/*
 * Swaps the +100 amount control's icon as touch events arrive. Each raw action goes to
 * StockBusinessActivity.setCompoundDrawableByState with the two drawables, and that method picks
 * between them.
 */
package com.selnotix.cwealth.ui;

import android.view.MotionEvent;
import android.view.View;

import com.selnotix.stock.R;

class AddStockNumTouchListener implements View.OnTouchListener {

    /**
     * The activity owns mAddStockNumTv and the icon-swapping helper; this listener holds no state
     * of its own.
     */
    final StockBusinessActivity activity;

    AddStockNumTouchListener(StockBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressed/normal icon swap for the +100 amount control; false keeps click handling alive.
        activity.setCompoundDrawableByState(activity.mAddStockNumTv, event.getAction(),
                R.drawable.icon_increase_h_1080_1920, R.drawable.icon_increase_n_1080_1920);
        return false;
    }
}
