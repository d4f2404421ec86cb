/*
 * Swaps the price-reduce view's compound drawable between the pressed and normal reduce icons on
 * each touch action. It returns false so the view's clicks still fire.
 */
package com.selnotix.cwealth.ui;

import android.view.MotionEvent;
import android.view.View;

import com.selnotix.stock.R;

class ReduceAmountTouchListener implements View.OnTouchListener {

    final StockBusinessActivity activity;

    ReduceAmountTouchListener(StockBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.setCompoundDrawableByState(activity.mReduceStockPriceTv, event.getAction(),
                R.drawable.icon_reduce_h_1080_1920, R.drawable.icon_reduce_n_1080_1920);
        return false;
    }
}
