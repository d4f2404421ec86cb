/*
 * Shows the service terms page. onCreate inflates the agreement layout into the base content area
 * and sets up the title bar, whose back button finishes the activity. It then loads the terms URL
 * into a WebView with JavaScript enabled and with UseAgreementWebViewClient as its client.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

public class UseAgreementActivity extends BaseActivity implements View.OnClickListener {
	private View agreementView = null;

	private WebView webView = null;

	private void initTitleBar() {
		header.setTitle("协议和条款");
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
	}

	@Override
	public void onClick(View aView) {
		Logger2.debug("UseAgreementActivity", "onClick");
		switch (aView.getId()) {
			case R.id.left_btn:
				this.finish();
				break;
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inflated view is kept in agreementView because the WebView lookup further down
		// searches inside it.
		agreementView = getLayoutInflater().inflate(R.layout.activity_use_agreement, null);
		contentLayout.addView(agreementView);

		initTitleBar();

		webView = (WebView) agreementView.findViewById(R.id.wv_details);
		WebSettings webSettings = webView.getSettings();
		// Enabling JavaScript here is what the SetJavaScriptEnabled suppression on onCreate
		// covers.
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new UseAgreementWebViewClient(this));
		webView.loadUrl("http://embed.finance-app.example/service_term.php");
	}
}
