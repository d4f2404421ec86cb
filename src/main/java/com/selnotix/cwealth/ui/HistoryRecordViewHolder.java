/*
 * Holds one history row's seven text views, which HistoryRecordAdapter fills on inflation and
 * keeps in the row's tag for reuse.
 */
package com.selnotix.cwealth.ui;

import android.widget.TextView;

public class HistoryRecordViewHolder {
    final HistoryRecordActivity activity;
    TextView dateView;
    TextView timeView;
    TextView stockNameView;
    TextView stockNoView;
    TextView numView;
    TextView priceView;
    TextView statusView;
    public HistoryRecordViewHolder(HistoryRecordActivity activity) {
        this.activity = activity;
    }
}
