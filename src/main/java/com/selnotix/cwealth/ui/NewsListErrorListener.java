/*
 * Volley error callback for news loading whose reaction depends on refreshType. For 0 it shows the
 * error view. For 1, the type the refresh listener uses, it first calls
 * listView.startLoading(false, false) and then shows the error view. For 2, the load-more type, it
 * only shows the list's load-more error.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class NewsListErrorListener implements Response.ErrorListener {

    final NewsListActivity activity;
    final int refreshType;

    NewsListErrorListener(NewsListActivity activity, int refreshType) {
        this.activity = activity;
        this.refreshType = refreshType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.warn("NewsListActivity", "response error = " + error);
        switch (refreshType) {
        case 0:
            activity.showError(activity.request);
            break;
        case 1:
            activity.listView.startLoading( false, false );
            activity.showError(activity.request);
            break;
        case 2:
            activity.listView.showLoadMoreError();
            break;
        }
    }

}
