/*
 * Keeps all navigation in the stock guide web view inside the fragment and reports page progress
 * back to it. Link clicks go through requestPageData instead of the web view's own loading. When a
 * page finishes, message 100 is posted so that StockGuideHandler hides the loading view. SSL and
 * load errors show the error view with the stored pageRequest.
 */
package com.selnotix.cwealth.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnotix.cwealth.util.Logger2;

class StockGuideWebViewClient extends WebViewClient {

    final StockGuideFragment fragment;

    StockGuideWebViewClient(StockGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.debug(StockGuideFragment.TAG6, "WebViewClient shouldOverrideUrlLoading url = " + url);
        fragment.requestPageData(url, "shouldOverrideUrlLoading");
        // Returning true tells the web view not to load the URL itself, because the fragment has
        // already taken it over.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger2.debug(StockGuideFragment.TAG6, "WebViewClient onPageFinished");
        Message msg = fragment.handler.obtainMessage();
        msg.what = 100;
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger2.debug(StockGuideFragment.TAG6, "WebViewClient onPageStarted");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling cancels the load, and the error view is shown afterwards.
        super.onReceivedSslError(view, handler, error);
        Logger2.debug(StockGuideFragment.TAG6, "WebViewClient onReceivedSslError");
        fragment.showErrorView(fragment.pageRequest);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger2.debug(StockGuideFragment.TAG6, "WebViewClient onReceivedError");
        fragment.showErrorView(fragment.pageRequest);
    }

}
