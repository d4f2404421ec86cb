/*
 * Handles a failed order request. It sets priceChanged so the next successful order response
 * clears the error overlay, unlocks trading, and shows the error view bound to the order request.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BusinessOrderErrorListener implements Response.ErrorListener {

    final StockBusinessActivity activity;

    BusinessOrderErrorListener(StockBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.priceChanged = true;
        activity.trading = false;
        activity.showError(activity.mBusinessResultRequest);
    }
}
