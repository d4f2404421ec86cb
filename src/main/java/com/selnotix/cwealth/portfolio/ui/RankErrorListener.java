/*
 * Volley error callback for rank load requests. It tells the activity that the request of the
 * stored type has finished, shows the list footer's load-more error, and logs the error.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

    class RankErrorListener implements Response.ErrorListener {
        final RankDetailsActivity activity;
        final int requestType;
        RankErrorListener(RankDetailsActivity activity, int requestType){
            this.activity = activity;
            this.requestType = requestType;
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            activity.onLoadMoreFinished(requestType);
            activity.listView.showLoadMoreError();
            Logger2.warn(RankDetailsActivity.logTag, "response error = " + error);
        }
    }
