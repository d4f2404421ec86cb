/*
 * WebView page callbacks that time each page load and react to its end or failure. onPageStarted
 * stamps the activity's lastRequestTime and onPageFinished measures from it, so the two must run
 * in that order for the elapsed time to mean anything. When a page finishes, it sends message 100
 * to the activity's handler and re-enables the header's right button. On the bank details page it
 * also calls the page's webCall('getInfo'). Load errors and SSL errors both go to the activity's
 * error display with its pageRequest.
 */
package com.selnotix.cwealth.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnotix.cwealth.util.Logger2;

class PageWebViewClient extends WebViewClient {
    
	final WebViewActivity activity;

	PageWebViewClient(WebViewActivity webviewactivity) {
		activity = webviewactivity;
	}
	
    @Override
    public void onPageFinished(WebView webview, String s){
        Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("onPageFinished url = ").append(s).toString());
        Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("tnt__　webview__　onPageFinished url = ").append(s).toString());
        long l = System.currentTimeMillis() - activity.lastRequestTime;
        // Only loads taking more than one second are logged as page timeouts, e.g. started at 0 ms
        // and finished at 1200 ms.
        if(l > 1000L)
            Logger2.error(WebViewActivity.TAG, (new StringBuilder()).append("tnt__　webview__ pagetimeout current url = ").append(activity.url).append(" lastPageTime = ").append(l).append("ms").toString());
        super.onPageFinished(webview, s);
        // The same what = 100 message is also sent by the documentReady action in
        // WebAppInterface.exec.
        Message message = activity.handler.obtainMessage();
        message.what = 100;
        activity.handler.sendMessage(message);
        activity.header.getRightButton().setClickable(true);
        // The getInfo name matches the action that WebAppInterface.exec reads bank product details
        // from.
        if(activity.page == WebViewActivity.Page.BANK_DETAILS)
            activity.webView.loadUrl("javascript:webCall('getInfo');");
    }

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        super.onPageStarted(webview, s, bitmap);
        activity.lastRequestTime = System.currentTimeMillis();
        Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("onPageStarted url = ").append(s).toString());
        Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("tnt__　webview__　onPageStarted url = ").append(s).toString());
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1) {
        super.onReceivedError(webview, i, s, s1);
        Logger2.error(WebViewActivity.TAG, (new StringBuilder()).append("onReceivedError::errorCode = ").append(i).toString());
        Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("tnt__　webview__　onReceivedError errorCode = ").append(i).toString());
        activity.showError(activity.pageRequest);
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        // The superclass default cancels the load on an SSL error, and the error display follows
        // it.
        super.onReceivedSslError(webview, sslerrorhandler, sslerror);
        Logger2.error(WebViewActivity.TAG, (new StringBuilder()).append("onReceivedSslError::SslError = \t").append(sslerror).toString());
        Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("tnt__　webview__　onReceivedError SslError = ").append(sslerror).toString());
        activity.showError(activity.pageRequest);
    }
}
