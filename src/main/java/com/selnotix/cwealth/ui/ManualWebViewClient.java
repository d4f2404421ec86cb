/*
 * Connects the manual page's WebView to ShortBankProductManualActivity's loading, content and
 * error views. Content is shown when a page finishes; a load error hands the view and the failing
 * url to showWebError.
 */
package com.selnotix.cwealth.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnotix.cwealth.util.Logger2;

/**
 * Product manual page: the loading view goes once the page has loaded; a failed load shows the
 * error view, whose retry loads the page again.
 */
class ManualWebViewClient extends WebViewClient {
	final ShortBankProductManualActivity activity;

	ManualWebViewClient(ShortBankProductManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The base WebViewClient is still called before the content view appears.
		super.onPageFinished(view, url);
		Logger2.debug("ShortBankProductManualActivity", "onPageFinished url = " + url);
		activity.showContent();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger2.warn("ShortBankProductManualActivity", "onReceivedError errorCode = " + errorCode);
		// The failing url goes along so the retry can load that same page again.
		activity.showWebError(view, failingUrl);
	}
}
