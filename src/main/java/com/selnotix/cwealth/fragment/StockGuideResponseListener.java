/*
 * On a successful page fetch, sets hasCache to mark that page content is available and passes the
 * response string to the fragment's loadHtml.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;

import com.selnotix.cwealth.util.Logger2;

class StockGuideResponseListener implements Response.Listener<String> {

    final StockGuideFragment fragment;

    StockGuideResponseListener(StockGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Logger2.debug(StockGuideFragment.TAG6, "requestPageDataThroughVolley onResponse = sucess");
        fragment.hasCache = true;
        fragment.loadHtml(response);
    }

}
