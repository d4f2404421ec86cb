/*
 * Handles taps on the trading screen's order-book list. It highlights the tapped row, turns the
 * previously highlighted row back to white and, in limit mode, copies the tapped row's price into
 * the price field.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.widget.AdapterView;

import com.selnotix.stock.R;

import java.util.List;

class BusinessChoiceItemClickListener implements AdapterView.OnItemClickListener {

    final StockBusinessActivity activity;
    final List items;

    BusinessChoiceItemClickListener(StockBusinessActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // unusedIndex holds the highlighted position, and a negative value means no row is
        // highlighted yet. Tapping the same row again skips the recolouring but still fills the
        // price.
        if (activity.unusedIndex != position) {
            view.setBackgroundResource(R.color.five_optimal_checked);
            if (activity.unusedIndex >= 0) {
                activity.mOptimalFiveLv.getChildAt(activity.unusedIndex).setBackgroundResource(R.color.white);
            }
            activity.unusedIndex = position;
        }
        if (activity.limitMode) {
            // Each entry of items is cast to BusinessOptimalItem, so the list must hold only
            // those, in display order.
            activity.mPriceEt.setText(((BusinessOptimalItem) items.get(position)).price);
        }
    }
}
