/*
 * Shows a stock guide in a WebView whose HTML is fetched with a Volley request and then loaded
 * against a fixed base URL, so relative links and resources resolve against that host. Loading and
 * error overlays sit over the WebView. requestPageData shows the loading overlay, and the
 * request's listeners, built around this fragment, can reach loadHtml, showErrorView and
 * hideLoadingView. JavaScript is enabled, and a WebAppInterface is exposed to pages as
 * nativeBridge. When isHomePressed or isUserPresent is set, the next onResume fetches the page
 * once more and clears both flags.
 */
package com.selnotix.cwealth.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogWatcher;
import com.selnotix.stock.R;

public class StockGuideFragment extends BaseFragmentWithHeader {
	static final String TAG6 = StockGuideFragment.class.getSimpleName();

	/**
	 * Page fetched in setupContent and again on resume after a home press or unlock.
	 */
	private String guideUrl = "http://embed.finance.example/stock_introduce2.php";
	//加载WebView的Html
	private String baseUrl = "http://embed.finance.example/";

	private View rootView;
	private WebView webView; //指南的webview
	private WebAppInterface jsBridge;
	private ViewGroup container;

	private View loadingLayout;
	private View errorLayout;
	private ImageView loadingImage;
	private TextView retryText;

	/**
	 * When true, a failed request hides both overlays and leaves the current content, instead of
	 * showing the error page.
	 */
	boolean hasCache;
	StockGuideRequest pageRequest;

	protected boolean isHomePressed; // Home被按下
	public boolean isUserPresent; // 屏幕被解锁

	@SuppressLint("HandlerLeak")
	Handler handler = new StockGuideHandler(this);

	private SystemDialogWatcher screenStateMonitor;
	private ScreenStateReceiver screenStateReceiver;

	void loadHtml(String html) {
		Logger2.info(TAG6, "loadDataWithBaseURL ");
		// The HTML is given as UTF-8 text/html with no history URL.
		webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
	}

	final void requestPageData(String url, String from) {
		Logger2.debug(TAG6, "requestPageDataThroughVolley from = " + from + ", url = " + url);
		showLoadingView();
		// Each call builds a new request and replaces pageRequest; the older request keeps its own
		// listeners.
		pageRequest = new StockGuideRequest(this, Request.Method.GET, url, new StockGuideResponseListener(this), new StockGuideErrorListener(this));
		sendRequest(pageRequest);
	}

	final void showErrorView(Request<?> request) {
		Logger2.debug(TAG6, "showErrorView mHasCache = " + hasCache);
		// Without cached content, the error layout and retry text are shown and the loading layout
		// is hidden.
		if (!hasCache) {
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			retryText.setVisibility(View.VISIBLE);
			// A new retry listener is attached on every error, replacing the previous one.
			retryText.setOnClickListener(new LoadAgainClickListener(this));
		} else {
			hideErrorView();
		}
	}

	final void showLoadingView() {
		Logger2.debug(TAG6, "showLoadingView");
		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);

		// The rotating image runs until hideLoadingView clears its animation.
		loadingImage.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.loading_rotate));
	}

	final void hideLoadingView() {
		Logger2.debug(TAG6, "hideLoadingView");
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);

		loadingImage.clearAnimation();
	}

	final void hideErrorView() {
		Logger2.debug(TAG6, "hideErrorView");
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected View inflateView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_stockguide, container, false);
		webView = (WebView) rootView.findViewById(R.id.webview_stockguide);

		loadingLayout = rootView.findViewById(R.id.loading_layout_for_fragment);
		errorLayout = rootView.findViewById(R.id.error_layout_for_fragment);
		loadingImage = (ImageView) (loadingLayout.findViewById(R.id.loadingImageView));
		retryText = (TextView) errorLayout.findViewById(R.id.load_againTextView);
		//获取WebView中的设置
		WebSettings webSettings = webView.getSettings();
		// 支持JavaScript
		webSettings.setJavaScriptEnabled(true);
		jsBridge = new WebAppInterface(this);
		//添加Js桥的接口
		webView.addJavascriptInterface(jsBridge, "nativeBridge");
		//设置WebViewClient
		webView.setWebViewClient(new StockGuideWebViewClient(this));
		return rootView;
	}

	@Override
	protected void setupContent() {
		Logger2.debug(TAG6, "initData");
		//通过volley请求
		requestPageData(guideUrl, "initData");
		//Home键监听
		screenStateMonitor = new SystemDialogWatcher(activity);
		screenStateMonitor.setListener(new StockGuideHomeKeyListener(this));
		screenStateMonitor.register();
		IntentFilter filter = new IntentFilter();
		// The receiver gets unlock, screen-on and screen-off broadcasts.
		filter.addAction(Intent.ACTION_USER_PRESENT); // 解锁
        filter.addAction(Intent.ACTION_SCREEN_ON); // 开屏
        filter.addAction(Intent.ACTION_SCREEN_OFF); // 锁屏
        screenStateReceiver = new ScreenStateReceiver(this);
        activity.registerReceiver(screenStateReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		screenStateMonitor.unregister();
		activity.unregisterReceiver(screenStateReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger2.debug(TAG6, "onResume");
		Logger2.debug(TAG6, "onResume mHomePressed = " + isHomePressed + ", mUserPresent = " + isUserPresent);
		// Either flag triggers one refetch; both are cleared so the next resume does not fetch
		// again without a new event.
		if (isHomePressed || isUserPresent) {
			requestPageData(guideUrl, "onResume");
			isHomePressed = false;
			isUserPresent = false;
		}
	}
}
