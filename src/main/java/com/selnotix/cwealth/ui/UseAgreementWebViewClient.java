/*
 * Keeps link navigation inside the agreement web view. Each requested URL is loaded into the same
 * view, and returning true tells WebView the load was handled.
 */
package com.selnotix.cwealth.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UseAgreementWebViewClient extends WebViewClient {

    final UseAgreementActivity activity;

    UseAgreementWebViewClient(UseAgreementActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
