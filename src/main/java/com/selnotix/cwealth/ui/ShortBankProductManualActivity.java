/*
 * Shows a product's web page for the "prd_key" intent extra in a JavaScript-enabled WebView, with
 * page events handled by ManualWebViewClient. The back button finishes the screen.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

public class ShortBankProductManualActivity extends BaseActivity implements View.OnClickListener {

	private View contentView = null;
	private WebView webView = null;

	protected String prdKey = "";
	protected String pageUrl = "";

	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prdKey = getIntent().getStringExtra("prd_key");
		Logger2.debug("ShortBankProductManualActivity", prdKey);
		// A missing extra leaves prdKey null, which becomes the text "null" in the URL.
		pageUrl = "http://embed.finance-app.example/short_bank_product.php?id=" + prdKey;
		contentView = getLayoutInflater().inflate(R.layout.activity_use_agreement, null);
		contentLayout.addView(contentView);
		initTitleBar();
		webView = (WebView) contentView.findViewById(R.id.wv_details);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ManualWebViewClient(this));

		webView.loadUrl(pageUrl);
		// loadUrl returns before the page loads, so the loading state is shown while the page is
		// still being fetched.
		showLoading();
	}

	private void initTitleBar() {
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		Logger2.debug("ShortBankProductManualActivity", "onClick");
		switch (view.getId()) {
		case R.id.left_btn:
			finish();
			break;

		}

	}

}
