/*
 * Volley error callback for the plate details screen. Unless the activity is refreshing, it shows
 * the error state for the request that matches the current type: stockRequest for Plate and
 * rankRequest for any other type. onEmptyHook runs and the error is logged in every case.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class PlateErrorListener implements Response.ErrorListener {
    final PlateDetailsActivity activity;

    PlateErrorListener(PlateDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.refreshing) {
            if (activity.type == PlateDetailsActivity.Type.Plate) {
                activity.showError(activity.stockRequest);
            } else {
                activity.showError(activity.rankRequest);
            }
        }
        activity.onEmptyHook();
        Logger2.warn(PlateDetailsActivity.TAG, "response error = " + error);
    }
}
