/*
 * Keeps the type and showCacheOnError chosen when the request was built and passes them unchanged
 * to RankBaseFragment.handleRefreshResult. The error object itself is only logged, so every kind
 * of Volley failure is treated the same.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

/**
 * A failed rank request (type 0 first load, 1 refresh) goes the same way as a reply with an
 * error status.
 */
class RankErrorListener implements Response.ErrorListener {
    final RankBaseFragment fragment;
    final int type;
    /**
     * Passed through untouched; what it changes is decided by handleRefreshResult.
     */
    final boolean showCacheOnError;

    RankErrorListener(RankBaseFragment fragment, int type, boolean showCacheOnError) {
        this.fragment = fragment;
        this.type = type;
        this.showCacheOnError = showCacheOnError;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.warn(RankBaseFragment.TAG, "response error = " + error);
        fragment.handleRefreshResult(type, showCacheOnError);
    }
}
