/*
 * Volley error handler for the news or notice list, chosen by the Action the request was made for.
 * Init shows the activity's error view for currentRequest. Pull first ends the refresh indicator
 * and then shows that error. More only marks the load-more footer as failed and does not call
 * showError.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.portfolio.ui.StockDetailNewsOrNoticeListActivity.Action;
import com.selnotix.cwealth.util.Logger2;

/**
 * News error listener.
 */
class StockNewsErrorListener implements Response.ErrorListener {
    
    StockNewsErrorListener(StockDetailNewsOrNoticeListActivity activity, Action action) {
        this.activity = activity;
        this.action = action;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.warn(StockDetailNewsOrNoticeListActivity.TAG, "response error = " + error);
        if(action == Action.Init) {
            activity.showError(activity.currentRequest);
        } else if(action == Action.Pull) {
            // startLoading(false, false) ends the refresh indicator before the error view is
            // shown.
            activity.listView.startLoading(false, false);
            activity.showError(activity.currentRequest);
        } else if(action == Action.More) {
            activity.listView.showLoadMoreError();
        }
    }
    private final StockDetailNewsOrNoticeListActivity activity;
    private final Action action;
}
