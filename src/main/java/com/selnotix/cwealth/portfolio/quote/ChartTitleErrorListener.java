/*
 * Volley error callback for chart-title requests made by StockUpdateManager. It logs only the
 * error's message at error level and leaves the polling timer running, so the next tick tries
 * again.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class ChartTitleErrorListener implements Response.ErrorListener{

    final StockUpdateManager manager;

    ChartTitleErrorListener(StockUpdateManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.error(StockUpdateManager.logTag, "onErrorResponse::error = " + error.getMessage());
    }
};
