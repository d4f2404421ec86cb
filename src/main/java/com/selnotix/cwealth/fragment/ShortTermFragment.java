/*
 * Shows short-term products under three tabs (bank, internet, fund) in one container, swapping a
 * loading, result or error child fragment into it. A tab click sets currentTab, moves the
 * underline indicator and runs that tab's loader. The loader shows the loading page, then either
 * shows the cached list at once or builds a list request with a new error listener and sends it.
 * The show and error methods replace the child only when the container exists, is visible and the
 * content belongs to currentTab, so late results for a tab the user has left do not overwrite the
 * visible page. currentTab, the cached lists and the last request per tab are the state these
 * methods share.
 */
package com.selnotix.cwealth.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.selnotix.cwealth.App.AppType;
import com.selnotix.cwealth.bean.ShorTermBankRawResult;
import com.selnotix.cwealth.bean.ShortTermBank;
import com.selnotix.cwealth.bean.ShortTermFund;
import com.selnotix.cwealth.bean.ShortTermFundRawResult;
import com.selnotix.cwealth.bean.ShortTermInternet;
import com.selnotix.cwealth.bean.ShortTermInternetRawResult;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.ActivityHeader;
import com.selnotix.stock.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortTermFragment extends BaseFragmentWithHeader implements
		View.OnClickListener {
	/** The three product pages of this fragment. */
	enum Tab {
		BANK, INTERNET, FUND
	}

	/**
	 * Log tag, the simple class name.
	 */
	static String TAG4 = ShortTermFragment.class.getSimpleName();
	private RelativeLayout bankTab, internetTab, fundTab;
	private ImageView bankIndicator, internetIndicator, fundIndicator;
	private FrameLayout contentContainer;
	/**
	 * Last request sent for each tab; showErrorFragment compares the failed request by identity
	 * against these to decide whether the failure belongs to the visible tab.
	 */
	GsonRequest<ShorTermBankRawResult> bankRequest;
	GsonRequest<ShortTermFundRawResult> fundRequest;
	GsonRequest<ShortTermInternetRawResult> internetRequest;
	/**
	 * Error listener of the most recent request of any tab; it is replaced on every fetch and
	 * bound to its request through setRequest.
	 */
	private ShortTermErrorListener productLoader;
	public String tabKey = "bank";
	/**
	 * Cached product lists; while one is null its tab sends a request, and once it is non-null the
	 * tab shows it without a network call.
	 */
	List<ShortTermBank> bankList;
	List<ShortTermFund> fundList;
	List<ShortTermInternet> internetList;
	/**
	 * Retry listener handed to every error fragment; it is created on the first error and then
	 * reused.
	 */
	private ShortTermRefreshListener errorCallback;
	private FragmentManager fragmentManager;
	private View rootView;
	/**
	 * Tab whose content may occupy the container; every result and error method checks it.
	 */
	private Tab currentTab = Tab.BANK;
	private ActivityHeader header;

	/**
	 * Swaps in an error page with the retry callback, but only for the request last sent for
	 * currentTab. For example, if the bank request fails after the user switched to FUND, request
	 * differs from fundRequest, so nothing is replaced and the fund page stays.
	 */
	final void showErrorFragment(GsonRequest<?> request) {
		if (errorCallback == null) {
			errorCallback = new ShortTermRefreshForwarder(this);
		}
		if (contentContainer != null
				&& contentContainer.getVisibility() == View.VISIBLE
				&& request == (currentTab == Tab.BANK ? bankRequest
						: currentTab == Tab.INTERNET ? internetRequest : fundRequest)) {
			ShortErrorFragment errorFragment = new ShortErrorFragment(request);
			errorFragment.setRetryListener(errorCallback);
			Fragment fragment = errorFragment;
			// commitAllowingStateLoss lets a network callback that arrives after the host state is
			// saved still commit instead of throwing.
			fragmentManager.beginTransaction()
					.replace(R.id.fl_content_in_short_fg, fragment)
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Picks the loader from currentTab.
	 */
	private void loadTab(Tab tab) {
		if (Tab.BANK == currentTab) {
			loadBankData();
		} else if (Tab.INTERNET == currentTab) {
			loadInternetData();
		} else if (Tab.FUND == currentTab) {
			loadFundData();
		}
	}

	/**
	 * Shows only the underline under the given tab and hides the other two; any other value is
	 * just logged.
	 */
	private void updateTabIndicator(Tab tagName) {
		if (tagName == Tab.BANK) {
			bankIndicator.setVisibility(View.VISIBLE);
			internetIndicator.setVisibility(View.GONE);
			fundIndicator.setVisibility(View.GONE);
		} else if (tagName == Tab.INTERNET) {
			bankIndicator.setVisibility(View.GONE);
			internetIndicator.setVisibility(View.VISIBLE);
			fundIndicator.setVisibility(View.GONE);
		} else if (tagName == Tab.FUND) {
			bankIndicator.setVisibility(View.GONE);
			internetIndicator.setVisibility(View.GONE);
			fundIndicator.setVisibility(View.VISIBLE);
		} else {
			Logger2.error(TAG4, "Wrong tab is selected!!!");
		}
	}

	// 加载与银行有关的数据
	private void loadBankData() {
		// The loading page goes in first; with a cached list it is replaced at once by the bank
		// page.
		showLoadingFragment();
		if (bankList != null) {
			showBankFragment();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "list");
			params.put("sort_key", "default");
			String urlString = CommonUtils.buildUrl(
					"http://d.finance.example//short_bank_product.json.php", params);
			// Each request gets a fresh error listener, linked back by setRequest so a failure can
			// pass on which request failed.
			productLoader = new ShortTermErrorListener(this);
			bankRequest = new GsonRequest<ShorTermBankRawResult>(urlString,
					ShorTermBankRawResult.class, createBankListener(),
					productLoader);
			productLoader.setRequest(bankRequest);
			sendRequest(bankRequest);
		}
	}

	// 加载与互联网有关的数据
	private void loadInternetData() {
		// Same flow as the bank loader, against the internet product endpoint and cache.
		showLoadingFragment();
		if (internetList != null) {
			showInternetFragment();
		} else {
			Map<String, String> paramsInternet = new HashMap<String, String>();
			paramsInternet.put("action", "list");
			paramsInternet.put("sort_key", "default");
			String urlStringInternet = CommonUtils.buildUrl(
					"http://d.finance.example//internet_product.json.php", paramsInternet);
			productLoader = new ShortTermErrorListener(this);
			internetRequest = new GsonRequest<ShortTermInternetRawResult>(
					urlStringInternet, ShortTermInternetRawResult.class,
					createInternetListener(), productLoader);
			productLoader.setRequest(internetRequest);
			sendRequest(internetRequest);
		}
	}

	// 加载与基金有关的数据
	private void loadFundData() {
		// Same flow as the bank loader, against the fund product endpoint and cache.
		showLoadingFragment();
		if (fundList != null) {
			showFundFragment();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "list");
			params.put("sort_key", "default");
			String urlString = CommonUtils.buildUrl(
					"http://d.finance.example//fund_product.json.php", params);
			productLoader = new ShortTermErrorListener(this);
			fundRequest = new GsonRequest<ShortTermFundRawResult>(urlString,
					ShortTermFundRawResult.class, createFundListener(),
					productLoader);
			productLoader.setRequest(fundRequest);
			sendRequest(fundRequest);
		}
	}

	/**
	 * Each response listener is built with a reference to this fragment.
	 */
	private Response.Listener<ShorTermBankRawResult> createBankListener() {
		return new ShortBankResponseListener(this);
	}

	private Response.Listener<ShortTermInternetRawResult> createInternetListener() {
		return new ShortInternetResponseListener(this);
	}

	private Response.Listener<ShortTermFundRawResult> createFundListener() {
		return new ShortFundResponseListener(this);
	}

	// 显示包括互联网数据的Fragment
	final void showInternetFragment() {
		// The currentTab check drops a result for a tab the user has since left.
		if (contentContainer != null
				&& contentContainer.getVisibility() == View.VISIBLE && currentTab == Tab.INTERNET) {
			Fragment resultFragment = new ShortInternetFragment(internetList);
			Logger2.info(TAG4, "showInternetFragment::mInternetData = " + internetList);
			fragmentManager.beginTransaction()
					.replace(R.id.fl_content_in_short_fg, resultFragment)
					.commitAllowingStateLoss();
		}
	}

	// 显示包括银行数据的Fragment
	final void showBankFragment() {
		// Same guard as the internet page, for the bank tab.
		if (contentContainer != null
				&& contentContainer.getVisibility() == View.VISIBLE && currentTab == Tab.BANK) {
			Fragment resultFragment = new ShortBankFragment(bankList);
			fragmentManager.beginTransaction()
					.replace(R.id.fl_content_in_short_fg, resultFragment)
					.commitAllowingStateLoss();
		}
	}

	// 显示包括基金数据的Fragment
	final void showFundFragment() {
		if (contentContainer != null
				&& contentContainer.getVisibility() == View.VISIBLE && currentTab == Tab.FUND) {
			Fragment resultFragment = new ShortFundFragment(fundList);
			fragmentManager.beginTransaction()
					.replace(R.id.fl_content_in_short_fg, resultFragment)
					.commitAllowingStateLoss();
		}
	}

	// 显示Loading页面
	final void showLoadingFragment() {
		// Unlike the result pages, this is not tied to a tab and shows whenever the container is
		// visible.
		if (contentContainer != null
				&& contentContainer.getVisibility() == View.VISIBLE) {
			Fragment loadingFragment = new ShortLoadingFragment();
			fragmentManager.beginTransaction()
					.replace(R.id.fl_content_in_short_fg, loadingFragment)
					.commitAllowingStateLoss();
		}
	}

	//初始化Bar
	private void setupHeader() {
		// FINANCE builds get a red header with a centred title. Other builds get a back button
		// whose clicks go to onClick.
		if (AppConstants.APP_TYPE == AppType.FINANCE) {
			header.setBackground(R.color.stock_red);
			header.showCenterTitle(getResources().getString(
					R.string.short_financial_title));
			header.setVisibility(View.VISIBLE);
		} else {
			header.setLeftButton(R.drawable.title_bar_back_button_bg);
			header.getLeftButton().setOnClickListener(this);
			header.setTitle(getResources().getString(
					R.string.short_financial_title));
		}
	}


	@Override
	protected View inflateView(LayoutInflater inflater) {
		// Inflated without a parent. The header, tab views, underlines and content container are
		// then looked up from it, and the three tabs send their clicks to onClick.
		rootView = inflater.inflate(R.layout.fragment_short_term_financial,
				null);
		header = (ActivityHeader) rootView.findViewById(R.id.header_in_Fragment);
		bankTab = (RelativeLayout) rootView.findViewById(R.id.rl_bank_tab);
		bankTab.setOnClickListener(this);
		internetTab = (RelativeLayout) rootView
				.findViewById(R.id.rl_internet_tab);
		internetTab.setOnClickListener(this);
		fundTab = (RelativeLayout) rootView.findViewById(R.id.rl_fund_tab);
		fundTab.setOnClickListener(this);
		bankIndicator = (ImageView) rootView
				.findViewById(R.id.iv_bank_bottom_line);
		internetIndicator = (ImageView) rootView
				.findViewById(R.id.iv_internet_bottom_line);
		fundIndicator = (ImageView) rootView
				.findViewById(R.id.iv_fund_bottom_line);
		contentContainer = (FrameLayout) rootView
				.findViewById(R.id.fl_content_in_short_fg);
		// Every newly inflated view starts on the bank tab.
		currentTab = Tab.BANK;
		setupHeader();
		return rootView;
	}

	@Override
	protected void setupContent() {
		// Loads whichever tab currentTab names, which is BANK for a freshly inflated view.
		loadTab(currentTab);
	}

	@Override
	public void onClick(View view) {
		// Quick repeated clicks are dropped so one tap does not start two loads.
		if (CommonUtils.isFastClick(view)) {
			return;
		}
		int id = view.getId();
		switch (id) {
		case R.id.rl_bank_tab:
			// currentTab is set before loading because the show and error methods compare against
			// it.
			currentTab = Tab.BANK;
			updateTabIndicator(currentTab);
			loadBankData();
			break;
		case R.id.rl_internet_tab:
			currentTab = Tab.INTERNET;
			updateTabIndicator(currentTab);
			loadInternetData();
			break;
		case R.id.rl_fund_tab:
			currentTab = Tab.FUND;
			updateTabIndicator(currentTab);
			loadFundData();
			break;
		case R.id.left_btn:
			// Closes the hosting activity.
			activity.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used for every child transaction that swaps content into fl_content_in_short_fg.
		fragmentManager = getFragmentManager();
	}

}
