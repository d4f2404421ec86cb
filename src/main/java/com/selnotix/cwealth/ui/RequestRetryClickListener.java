/*
 * Retries a failed request when the "load again" control is clicked. BaseActivity first hides its
 * overlays and shows its loading state, then sends the same stored Request object again.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

import com.android.volley.Request;
import com.selnotix.cwealth.util.Logger2;

class RequestRetryClickListener implements View.OnClickListener {
    
    final BaseActivity activity;
    final Request request;
    
    RequestRetryClickListener(final BaseActivity activity, final Request request) {
        this.activity = activity;
        this.request = request;
    }
    
    @Override
    public void onClick(View view) {
        Logger2.a("BaseActivity", "loadAgainTextView onClick");
        activity.hideOverlays();
        activity.showLoading();
        activity.sendRequest(request);
    }
}
