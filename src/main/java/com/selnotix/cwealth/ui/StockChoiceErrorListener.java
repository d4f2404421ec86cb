/*
 * Receives failures of the stock search request and does nothing with them, so the list and
 * not-found views keep their current state.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StockChoiceErrorListener implements Response.ErrorListener {

    final StockChoiceActivity activity;

    StockChoiceErrorListener(StockChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
