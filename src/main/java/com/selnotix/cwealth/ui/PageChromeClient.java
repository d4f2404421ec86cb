/*
 * WebView chrome callbacks that keep the default behaviour: JavaScript alerts go straight to the
 * superclass, and progress updates are passed on and then logged with the new progress value,
 * which runs from 0 to 100.
 */
package com.selnotix.cwealth.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selnotix.cwealth.util.Logger2;

class PageChromeClient extends WebChromeClient {

	final WebViewActivity activity;

	PageChromeClient(WebViewActivity webviewactivity) {
		activity = webviewactivity;
	}

	@Override
	public boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult) {
		return super.onJsAlert(webview, s, s1, jsresult);
	}

	@Override
	public void onProgressChanged(WebView webview, int i) {
		super.onProgressChanged(webview, i);
		Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("-----onProgressChanged-----newProgress = ").append(i).toString());
	}
}
