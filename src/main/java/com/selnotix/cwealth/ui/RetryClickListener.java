/*
 * Retry click handler: it hides any overlays, shows the loading state, then resends the Volley
 * request it was built with, so the loading view is up before the request goes out.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

import com.android.volley.Request;

import com.selnotix.cwealth.util.Logger2;

class RetryClickListener implements android.view.View.OnClickListener {
    final WebViewActivity activity;
    final Request request;

    RetryClickListener(WebViewActivity webviewactivity, Request request1) {
        activity = webviewactivity;
        request = request1;
    }

    @Override
    public void onClick(View view) {
        Logger2.debug(WebViewActivity.TAG, "loadAgainTextView onClick");
        activity.hideOverlays();
        activity.showLoading();
        activity.sendRequest(request);
    }
}
