/*
 * Volley error callback for the cash-flow details screen. On any failed request it shows the
 * activity's error state for activity.request, then logs the error under the activity's tag.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class CashFlowErrorListener implements Response.ErrorListener {
    final CashFlowDetailsActivity activity;

    CashFlowErrorListener(CashFlowDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showError(activity.request);
        Logger2.warn(CashFlowDetailsActivity.logTag, "response error = " + error);
    }
}
