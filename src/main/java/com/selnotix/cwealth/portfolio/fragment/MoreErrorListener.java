/*
 * Error path of a by-key stock request for the rank fragment. The request type fixed at
 * construction, not anything in the error, decides how the fragment recovers.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

/**
 * A failed request by key: type 4 counts toward the auto-refresh error, type 2 resets the
 * load-more footer.
 */
class MoreErrorListener implements Response.ErrorListener {
    final RankBaseFragment fragment;
    final int type;

    MoreErrorListener(RankBaseFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.warn(RankBaseFragment.TAG, "more response error = " + error);
        // A failed response in the success listener takes this same call with the same type.
        fragment.handleMoreRefreshError(type);
    }
}
