/*
 * Caches the name text view of one search result row; it is reused through the row view's tag.
 */
package com.selnotix.cwealth.ui;

import android.widget.TextView;

public class StockChoiceViewHolder {

    final StockChoiceActivity activity;
    TextView nameView;

    public StockChoiceViewHolder(StockChoiceActivity activity) {
        this.activity = activity;
    }
}
