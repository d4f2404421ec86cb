/*
 * Volley error callback for rank refresh requests. After logging, it passes the stored type and
 * refresh flag to the activity's onRefreshFinished, so the refresh ends the same way whatever the
 * error.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class RankRefreshErrorListener implements Response.ErrorListener {
    final RankDetailsActivity activity;
    final int type;
    final boolean refresh;

    RankRefreshErrorListener(RankDetailsActivity activity, int type, boolean refresh) {
        this.activity = activity;
        this.type = type;
        this.refresh = refresh;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.debug(RankDetailsActivity.logTag, "requestRankListDataRefresh__ REFRESHING   END   ERROR  ");
        Logger2.warn(RankDetailsActivity.logTag, "response error = " + error);
        activity.onRefreshFinished(type, refresh);
    }
}
