/*
 * Volley error callback for the product list request. It logs the error as a warning and then
 * hands the activity's stored request to showError.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class InternetProductErrorListener implements Response.ErrorListener {
    final InternetFinancialProductListActivity activity;

    InternetProductErrorListener(InternetFinancialProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.warn("InternetFinancialProductListActivity", "onErrorResponse::response error = "
                + error);
        activity.showError(activity.request);
    }
}
