/*
 * Turns a failed stock guide page request into the fragment's error view, passing the stored
 * pageRequest; LoadAgainClickListener later resends that same request.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.selnotix.cwealth.util.Logger2;

class StockGuideErrorListener implements Response.ErrorListener {

    final StockGuideFragment fragment;

    StockGuideErrorListener(StockGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.debug(StockGuideFragment.TAG6, "requestPageDataThroughVolley onErrorResponse");
        fragment.showErrorView(fragment.pageRequest);
    }

}
