/*
 * Caches the name, bid and bid-volume text views of one order-book row, so getView skips repeated
 * view lookups.
 */
package com.selnotix.cwealth.ui;

import android.widget.TextView;

public class OptimalFiveViewHolder {

    final StockBusinessActivity activity;
    TextView nameView;
    TextView bidView;
    TextView bidVolView;

    public OptimalFiveViewHolder(StockBusinessActivity activity) {
        this.activity = activity;
    }
}
