/*
 * Shows stock search results, but only when they belong to the query currently in the search box.
 */
package com.selnotix.cwealth.ui;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.business.StockChoice;

class StockChoiceResponseListener implements Response.Listener<StockChoice> {

    final StockChoiceActivity activity;

    StockChoiceResponseListener(StockChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(StockChoice result) {
        // only apply results that still match the current search text
        if (result.status == 0 && TextUtils.equals(result.keyword, activity.searchInput.getText().toString())) {
            // Non-empty data replaces both stockList and the adapter's list, which keeps click
            // positions aligned with the rows.
            if (result.data != null && result.data.size() > 0) {
                activity.stockListView.setVisibility(View.VISIBLE);
                activity.notFoundLayout.setVisibility(View.GONE);
                activity.stockList = result.data;
                activity.adapter.setData(result.data);
            } else {
                // With no hits the list is hidden, and the not-found view appears only for a
                // non-empty query, so a cleared box shows neither. stockList keeps the previous
                // results.
                activity.stockListView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(activity.searchInput.getText())) {
                    activity.notFoundLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
