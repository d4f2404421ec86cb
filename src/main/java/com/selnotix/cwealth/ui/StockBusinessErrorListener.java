/*
 * Handles a failed quote request. It sets pendingFlag so the next successful show response removes
 * the error overlay, shows content, and then shows the error for the sell or buy show request,
 * chosen by the sell flag.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class StockBusinessErrorListener implements Response.ErrorListener {

    final StockBusinessActivity activity;

    StockBusinessErrorListener(StockBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.log(StockBusinessActivity.TAG, "onErrorResponse");
        activity.pendingFlag = true;
        activity.showContent();
        if (activity.sell) {
            activity.showError(activity.mBusinessSellShowRequest);
        } else {
            activity.showError(activity.mBusinessBuyShowRequest);
        }
    }
}
