/*
 * Retries a page load when the "load again" control is clicked. BaseActivity hides its overlays
 * and shows loading, then the WebView reloads the URL captured when this listener was created.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.webkit.WebView;

import com.selnotix.cwealth.util.Logger2;

class WebRetryClickListener implements View.OnClickListener {
    
    final BaseActivity activity;
    final WebView webView;
    final String url;
    
    WebRetryClickListener(final BaseActivity activity, final WebView webView, final String url) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
    }
    
    @Override
    public void onClick(View view) {
        Logger2.a("BaseActivity", "loadAgainTextView onClick");
        activity.hideOverlays();
        activity.showLoading();
        webView.loadUrl(url);
    }
}
