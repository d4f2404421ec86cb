/*
 * Base for the app's screens. onCreate builds a vertical root layout holding, in order, a header,
 * a hidden loading view and a hidden error view; subclasses append their own content to
 * contentLayout after calling super.onCreate. showLoading, showError, showWebError and showContent
 * switch between these states by walking every child of contentLayout and toggling visibility, so
 * every view a subclass adds is treated as content. Requests go through sendRequest with this
 * activity passed to RequestManager, and onDestroy passes the same activity to cancelRequests.
 * Lifecycle hooks also report to StatService, track a paused flag and run an update check on each
 * resume.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.ActivityHeader;
import com.selnotix.cwealth.widget.AutoUpdater;
import com.selnotix.stock.R;
import com.tencent.stat.StatService;

public abstract class BaseActivity extends FragmentActivity {

	private ImageView loadingImage;
	public ActivityHeader header;

	protected LinearLayout contentLayout;
	public Activity activity;
	protected View loadingView;
	protected View errorView;
	protected TextView retryText;

	/**
	 * True from onPause until the next onResume; false before the first pause.
	 */
	private boolean paused = false;

	protected void showWebError(WebView webView, String url) {
		Logger2.debug("BaseActivity", "showError");
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View v = contentLayout.getChildAt(i);
			// Keeps the header and the error view, and hides the loading view and all subclass
			// content.
			if (v == header || v == errorView)
				v.setVisibility(View.VISIBLE);
			else
				v.setVisibility(View.GONE);
		}
		retryText.setVisibility(View.VISIBLE);
		// The retry listener is given the WebView and the URL that failed.
		retryText.setOnClickListener(new WebRetryClickListener(this, webView,
				url));
	}

	/**
	 * 显示网络错误页面
	 */
	public void showError(Request<?> request) {
		Logger2.debug("BaseActivity", "showError");
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View v = contentLayout.getChildAt(i);
			if (v == header || v == errorView)
				v.setVisibility(View.VISIBLE);
			else
				v.setVisibility(View.GONE);
		}
		retryText.setVisibility(View.VISIBLE);
		// Same layout switch as showWebError, but retry is bound to the failed Volley request.
		retryText.setOnClickListener(new RequestRetryClickListener(this,
				request));
	}

	protected ErrorListener createErrorListener() {
		return new RequestErrorListener(this);
	}

	public void sendRequest(Request<?> request) {
		// This activity is handed to RequestManager here, and onDestroy hands the same object to
		// cancelRequests.
		RequestManager.addRequest(request, this);
	}

	/**
	 * 显示loading页面
	 * */
	protected void showLoading() {
		Logger2.verbose("BaseActivity", "loading");

		Logger2.verbose("BaseActivity", "downloadAndShowPDF url  loading begin");

		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View v = contentLayout.getChildAt(i);
			if (v == header || v == loadingView)
				v.setVisibility(View.VISIBLE);
			else
				v.setVisibility(View.GONE);
		}

		Logger2.verbose("BaseActivity", "downloadAndShowPDF url  before anmi");

		loadingImage.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.loading_rotate));

		Logger2.verbose("BaseActivity", "downloadAndShowPDF url  loading end");
	}

	/**
	 * 显示content
	 * */
	public void showContent() {
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View v = contentLayout.getChildAt(i);
			// Hides only the loading and error views, so the header and every subclass view become
			// visible again.
			if (v == loadingView || v == errorView)
				v.setVisibility(View.GONE);
			else
				v.setVisibility(View.VISIBLE);
		}
		// Stops the rotation that showLoading started.
		loadingImage.clearAnimation();
	}

	protected void hideOverlays() {
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View v = contentLayout.getChildAt(i);
			if (v == loadingView || v == errorView)
				v.setVisibility(View.GONE);
			else
				v.setVisibility(View.VISIBLE);
		}
	}

	public boolean isPaused() {
		return paused;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));

		header = new ActivityHeader(this);
		contentLayout.addView(header);

		loadingView = getLayoutInflater().inflate(R.layout.loading_layout, null);
		loadingImage = (ImageView) loadingView
				.findViewById(R.id.loadingImageView);

		contentLayout.addView(loadingView);
		loadingView.setVisibility(View.GONE);

		errorView = getLayoutInflater().inflate(R.layout.error_layout, null);
		retryText = (TextView) errorView.findViewById(R.id.load_againTextView);

		contentLayout.addView(errorView);
		errorView.setVisibility(View.GONE);

		// Assigned before setContentView, so subclasses can use activity as soon as super.onCreate
		// returns.
		activity = this;

		this.setContentView(contentLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestManager.cancelRequests(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger2.debug("BaseActivity", "onKeyDown");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AutoUpdater.instance may be null; the NullPointerException is caught and logged so that
		// resume still reaches StatService and clears paused.
		try {
			AutoUpdater.instance.checkUpdate(this);
		} catch (NullPointerException e) {
			Logger2.error("BaseActivity", "detect null auto_updator");
		}
		StatService.onResume(this);
		paused = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
