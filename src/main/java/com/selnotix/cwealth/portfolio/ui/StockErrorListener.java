/*
 * Handles a failed Volley request by passing the partial flag given at construction to the
 * activity's handleError, then logging the error as a warning.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

/**
 * 请求返回错误回调
 */
class StockErrorListener implements Response.ErrorListener {
    private final StockDetailsActivity activity;

    private final boolean partial;

    StockErrorListener(StockDetailsActivity activity, boolean partial) {

        this.activity = activity;
        this.partial = partial;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handleError(partial);
        Logger2.warn(StockDetailsActivity.TAG, "response error = " + error);
    }
}
