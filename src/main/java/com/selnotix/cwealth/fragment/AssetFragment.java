/*
 * Asset screen: shows account totals, total and daily profit with rates, a current-holdings list
 * and a trade-query tab inside a pull-to-refresh scroll view. requestCurrentAsset sends a signed
 * POST with the stored user token; it runs on setup, on every resume, from the header refresh
 * button, and when the fragment becomes visible after the anonymous flag changed. Response and
 * error listeners are built with a reference to this fragment. The quick-buy button stays disabled
 * until showAssetData has filled the overview, and three receivers registered in setupContent and
 * onActivityCreated are all unregistered in onDestroy.
 */
package com.selnotix.cwealth.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.selnotix.cwealth.adapter.listitem.CurrentHoldAdapter;
import com.selnotix.cwealth.bean.portfolio.AssetData;
import com.selnotix.cwealth.bean.portfolio.AssetRawData;
import com.selnotix.cwealth.bean.portfolio.CurrentHoldBean;
import com.selnotix.cwealth.bean.portfolio.TradeRecordData;
import com.selnotix.cwealth.data.ApiParams;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.data.VolleyRequestFactory;
import com.selnotix.cwealth.portfolio.fragment.TradeRecordFragment;
import com.selnotix.cwealth.portfolio.ui.OpenOrderActivity;
import com.selnotix.cwealth.ui.HistoryRecordActivity;
import com.selnotix.cwealth.ui.StockBusinessActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.ListUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.cwealth.util.SystemDialogWatcher;
import com.selnotix.cwealth.util.TokenValidator;
import com.selnotix.cwealth.widget.ActivityHeader;
import com.selnotix.cwealth.widget.CFListView;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.cwealth.widget.CFToast.Status;
import com.selnotix.cwealth.widget.refreshbase.widget.PullToRefreshScrollView;
import com.selnotix.stock.R;

import java.util.List;
import java.util.Map;

public class AssetFragment extends BaseFragmentWithHeader implements View.OnClickListener {
	static final String logTag = AssetFragment.class.getSimpleName();
	/**
	 * needHiddenRefresh and needResumeRefresh are read by onResume: if either is set, one
	 * scroll-to-top is posted and both are cleared.
	 */
	boolean needHiddenRefresh;
	boolean needResumeRefresh;
	/**
	 * Anonymous flag as last seen, defaulting to "1"; checkAnonymousChanged compares the current
	 * preference with it and then stores the new value.
	 */
	private String ANONYMOUS_FLAG = PreferenceStore.getPreferences().getString("is_anonymous", "1");
	private boolean anonymousChanged = false;
	private SystemDialogWatcher mReceiver;
	ScrollView scrollView;
	private static final String CURRENT_POSITION_TAB = "current_position_tab";
	private static final String TRADE_QUERY_TAB = "trade_query_tab";
	/**
	 * Holds CURRENT_POSITION_TAB or TRADE_QUERY_TAB; showSelectedTab does nothing for any other
	 * value.
	 */
	private String currentTab;
	/**
	 * Cached after the first inflateView so a re-created view hierarchy reuses the same widgets
	 * and the fields that point at them.
	 */
	private View contentView;            // 本Fragment加载的所有内容View

	// 顶部Header
	private ActivityHeader header;

	// 上部购买力五个指标区
	private TextView totalAssetText;            // 总资产
	private TextView availableCapitalText;            // 可用资金
	private TextView stockValueText;            // 股票市值
	private TextView quickBuyButton;            // 按钮：快速申购

	private TextView totalProfitText;            // 总盈亏
	private TextView totalRateText;            // 总盈亏比率

	private TextView todayTotalProfitText;            // 今日总盈亏
	private TextView todayRateText;            // 今日总盈亏比率



	// 买方力趋势图
	private FrameLayout trendLayout;                // 趋势图层

	// 上半部Tab区域
	private RelativeLayout currentPositionTab;            // Tab:当前持仓
	private TextView noCurrentContentText;        // Text:无当前持仓记录文字
	private RelativeLayout queryDealTab;                // Tab:查询成交
	private ImageView currentPositionRedLine;            // ImageView:当前持仓Tab下面的红线
	private ImageView queryDealRedLine;                // ImageView:查询成交Tab下面的红线
	private TradeRecordFragment tradeRecordFragment;                    // 查询成交Fragment
	private CFListView listView;                            // 当前持仓列表
	private LinearLayout tradeQueryLayout;            // 交易查询区域布局
	private LinearLayout notPrincipalLayout;        // 未成交委托Layout
	private LinearLayout historyRecordLayout;        // 历史交易记录Layout

	private AssetTokenReceiver assetTokenReceiver;
	private IntentFilter assetTokenFilter;
	AssetData assetData;
	List<CurrentHoldBean> currentHoldList;
	private PullToRefreshScrollView pullToRefreshView;
	private AssetScreenReceiver assetScreenReceiver;
	/**
	 * Set by each requestCurrentAsset call; handleRequestFailed shows a failure toast only when it
	 * is true, that is when the header refresh button started the request.
	 */
	private boolean isRefreshClick;

	// 交易记录模型
	TradeRecordData tradeRecordData;
	CurrentHoldAdapter currentHoldAdapter;
	/**
	 * Kept so onPause can cancel a failure toast that is still showing.
	 */
	private Toast toast;
	private FragmentManager fm;

	private VolleyRequestFactory<AssetRawData> assetRequestFactory;
	private GsonRequest<AssetRawData> assetRequest;
	private Handler handler;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any request, since requestCurrentAsset builds every asset request through
		// this factory.
		assetRequestFactory = new VolleyRequestFactory<AssetRawData>();
		fm = getFragmentManager();
	}

	@SuppressLint("InflateParams")
	@Override
	protected View inflateView(LayoutInflater inflater) {
		Logger2.debug(logTag, "initView");

		// Returns the cached tree, so the view setup below runs only once per fragment instance.
		if (contentView != null) {
			return contentView;
		} else {
			contentView = inflater.inflate(R.layout.fragment_asset_parent, null);
			pullToRefreshView = (PullToRefreshScrollView) contentView.findViewById(R.id.ptr_asset_detail);
			scrollView = (ScrollView) pullToRefreshView.getRefreshableView();
			// ScrollView accepts only one direct child, so the whole asset layout is inflated and
			// added as that single child.
			scrollView.addView(inflater.inflate(R.layout.fragment_asset, null));

			// 布局控件初始化
			initViews(inflater, contentView);

			// 初始化Header
			initHeader();

			showTrendFragment();

			// 默认展示
			currentTab = CURRENT_POSITION_TAB;
			// Relies on initViews having run, because showing a tab toggles the list, empty text,
			// query layout and tab underlines.
			showSelectedTab();

			return contentView;
		}
	}

	@Override
	protected void setupContent() {
		// 异步获取数据
		requestCurrentAsset("initData", false);

		Logger2.debug(logTag, "initData mActivityContext = " + appContext + ", mCurrentPoisitionData = " + currentHoldList);
		// The request above completes asynchronously, so its result is not yet in currentHoldList
		// when the adapter is built from it here.
		currentHoldAdapter = new CurrentHoldAdapter(appContext, currentHoldList);
		listView.setAdapter(currentHoldAdapter);

		mReceiver = new SystemDialogWatcher(activity);
		mReceiver.setListener(new AssetHomeKeyListener(this));
		mReceiver.register();

		// 注册屏幕解锁广播
		assetScreenReceiver = new AssetScreenReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Registered here and unregistered in onDestroy, which assumes this method ran.
		activity.registerReceiver(assetScreenReceiver, intentFilter);
	}

	/**
	 * 初始化View
	 */
	private void initViews(LayoutInflater inflater, View view) {
		header = (ActivityHeader) contentView.findViewById(R.id.header_in_Fragment);

		// 资产概览区域
		totalAssetText = (TextView) contentView.findViewById(R.id.tv_total_asset);
		availableCapitalText = (TextView) contentView.findViewById(R.id.tv_available_capital);
		stockValueText = (TextView) contentView.findViewById(R.id.tv_stock_value);
		quickBuyButton = (TextView) contentView.findViewById(R.id.tv_quick_buy);

		totalProfitText = (TextView) contentView.findViewById(R.id.tv_total_profit);
		totalRateText = (TextView) contentView.findViewById(R.id.tv_total_rate);

		todayTotalProfitText = (TextView) contentView.findViewById(R.id.tv_today_total_profit);
		todayRateText = (TextView) contentView.findViewById(R.id.tv_today_rate);

		// 趋势图模块
		trendLayout = (FrameLayout) contentView.findViewById(R.id.fl_trend_image);

		// 当前持仓模块Tab
		currentPositionTab = (RelativeLayout) contentView.findViewById(R.id.rl_tab_current_position);
		noCurrentContentText = (TextView) contentView.findViewById(R.id.tv_no_current_content);
		queryDealTab = (RelativeLayout) contentView.findViewById(R.id.rl_tab_query_deal);

		currentPositionRedLine = (ImageView) contentView.findViewById(R.id.iv_tab_current_bottom_red_line);
		queryDealRedLine = (ImageView) contentView.findViewById(R.id.iv_tab_query_deal_red_line);

		listView = (CFListView) contentView.findViewById(R.id.lv);

		// 查询成交Tab内容
		tradeQueryLayout = (LinearLayout) contentView.findViewById(R.id.ll_trade_query);
		notPrincipalLayout = (LinearLayout) tradeQueryLayout.findViewById(R.id.ll_not_principal);
		historyRecordLayout = (LinearLayout) tradeQueryLayout.findViewById(R.id.ll_history_record);

		// 设置点击监听
		currentPositionTab.setOnClickListener(this);
		queryDealTab.setOnClickListener(this);
		notPrincipalLayout.setOnClickListener(this);
		historyRecordLayout.setOnClickListener(this);
		quickBuyButton.setOnClickListener(this);
		// Disabled until showAssetData enables it, so the quick-buy click, which reads
		// assetData.available_asset, cannot fire before the overview has been filled.
		setQuickBuyEnabled(false);
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(false);

		pullToRefreshView.setOnRefreshListener(new AssetRefreshListener(this));
	}

	/**
	 * 处理盈亏数值显示
	 */
	private void showProfitText(TextView profitView, TextView rateView, float profit, float rate) {
		// Null views are skipped. A zero or positive rate uses up_color and a negative one uses
		// down_color, and a percent sign is appended to the formatted rate.
		if (profitView != null) {
			profitView.setText(NumberFormatter.formatFloat(profit));
		}

		if (rateView != null) {
			if (rate >= 0) {
				rateView.setTextColor(activity.getResources().getColor(R.color.up_color));
			} else {
				rateView.setTextColor(activity.getResources().getColor(R.color.down_color));
			}

			rateView.setText(NumberFormatter.formatFloat(rate) + "%");
		}
	}

	/**
	 * 显示资产概览数据
	 */
	void showAssetData(AssetData assetData) {
		// The parameter shadows the assetData field; this method only displays the values and does
		// not store them.
		if (totalAssetText != null) {
			totalAssetText.setText(NumberFormatter.formatMoney(Float.valueOf(assetData.total_asset)) + "元");
		}

		if (availableCapitalText != null) {
			availableCapitalText.setText(NumberFormatter.formatMoney(Float.valueOf(assetData.available_asset)) + "元");
		}

		if (stockValueText != null) {
			stockValueText.setText(NumberFormatter.formatMoney(Float.valueOf(assetData.hold_value)) + "元");
		}

		// 总盈亏
		float totalProfit = assetData.total_asset - assetData.init_asset;
		// Example: total_asset 11000 and init_asset 10000 give totalProfit 1000 and totalRate 1000
		// / 10000 * 100 = 10. With init_asset 0 the float division yields Infinity or NaN instead
		// of throwing.
		float totalRate = totalProfit / (float)assetData.init_asset * 100;

		// 今日总盈亏
		float todayProfit = assetData.total_asset - assetData.prev_total_asset;
		// Same formula against the previous total: total 11000 and prev 12000 give -1000 and about
		// -8.33, shown in down_color.
		float todayRate = todayProfit / (float)assetData.prev_total_asset * 100;

		Logger2.debug(logTag, "handleUpAreaFiveTextDisplay totalProfit = " + totalProfit
				+ ", data.init_asset = " + assetData.init_asset);
		Logger2.debug(logTag, "handleUpAreaFiveTextDisplay totalRate = " + totalRate + ", todayRate = " + todayRate);

		// 显示总盈亏
		showProfitText(totalProfitText, totalRateText, totalProfit, totalRate);

		// 显示今日总盈亏
		showProfitText(todayTotalProfitText, todayRateText, todayProfit, todayRate);

		// 此时快速申购按钮才可以点击
		if (quickBuyButton != null) {
			setQuickBuyEnabled(true);
		}
	}

	// 网络请求当前资产
	void requestCurrentAsset(String from, boolean isRefreshBtnClick) {
		Logger2.info(logTag, "requestCurrentAsset from = " + from + ", isRefreshButtonClick" + isRefreshBtnClick);
		// Recorded before the token check so handleRequestFailed knows whether the latest request
		// came from the refresh button.
		isRefreshClick = isRefreshBtnClick;
		// The trend fragment is rebuilt on every call, whether or not a request is sent
		// afterwards.
		showTrendFragment();

		String token = PreferenceStore.getPreferences().getString("user_token", "");
		Logger2.debug(logTag, "tnt__assetf__  requestCurrentAsset token length = " + token.length());
		// With an illegal token no request is sent and UserNetService.handleTokenIllegal takes
		// over.
		if (TokenValidator.isIllegal(token)) {
			Logger2.debug(logTag, "requestCurrentAsset TokenIllegal return");
			UserNetService.handleTokenIllegal();
			return;
		}

		ApiParams params = new ApiParams();
		params.with("token", token);
		// The token-bearing params go through signParams, and its resulting map is sent as the
		// form body.
		Map<String, String> formParams = CommonUtils.signParams(params);

		assetRequest = assetRequestFactory.createPostRequest(
				Request.Method.POST, "https://u.finance-app.example//v2/stock_asset.json.php", AssetRawData.class, null, formParams,
				createSuccessListener(), createErrorListener(), logTag);
		assetRequest.setUseCacheHeaders(true);

		sendRequest(assetRequest);
	}

	/**
	 * 设置快速申购按钮enable与disable状态
	 */
	private void setQuickBuyEnabled(boolean flag) {
		// Enabled state and background always change together, so the disabled drawable marks a
		// button that ignores clicks.
		if (flag) {
			quickBuyButton.setEnabled(true);
			quickBuyButton.setBackgroundResource(R.drawable.selector_icon_asset_quic_buy);
		} else {
			quickBuyButton.setEnabled(false);
			quickBuyButton.setBackgroundResource(R.drawable.icon_quick_buy_btn_disable_1080);
		}
	}

	// anonymous status change
	private void checkAnonymousChanged() {
		String oldAnonymousFlag = ANONYMOUS_FLAG;
		String newAnonymousFlag = PreferenceStore.getPreferences().getString("is_anonymous", "1");

		// Example: stored "1" and preference now "0" set anonymousChanged true and store "0"; the
		// next call still seeing "0" sets it false, so one change triggers one refresh.
		if (!newAnonymousFlag.equals(oldAnonymousFlag)) {
			anonymousChanged = true;
			ANONYMOUS_FLAG = newAnonymousFlag;
		} else {
			anonymousChanged = false;
		}
	}

	/**
	 * 显示各个Tab对应的页面内容
	 */
	final void showSelectedTab() {
		if (CURRENT_POSITION_TAB.equals(currentTab)) {
			showCurrentPositionTab();
		} else if (TRADE_QUERY_TAB.equals(currentTab)) {
			showTradeQueryTab();
		}
	}

	/**
	 * 显示当前持仓Tab
	 */
	private void showCurrentPositionTab() {
		Logger2.debug(logTag, "showCurrentPositionFragment");

		// An empty holdings list shows the empty-state text in place of the list.
		if (ListUtils.isEmpty(currentHoldList)) {
			noCurrentContentText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noCurrentContentText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		tradeQueryLayout.setVisibility(View.GONE);

		queryDealRedLine.setVisibility(View.GONE);
		currentPositionRedLine.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示交易查询Tab
	 */
	private void showTradeQueryTab() {
		Logger2.debug(logTag, "showTradeQueryFragment");

		listView.setVisibility(View.GONE);
		tradeQueryLayout.setVisibility(View.VISIBLE);

		queryDealRedLine.setVisibility(View.VISIBLE);
		currentPositionRedLine.setVisibility(View.GONE);

		// The empty text is hidden as well, so it never shows under the trade query tab.
		noCurrentContentText.setVisibility(View.GONE);
	}

	private void initHeader() {
		header.setBackground(R.color.stock_red);
		header.setTitle("资产");
		header.setVisibility(View.VISIBLE);
		header.setRightButton(R.drawable.icon_refresh_1_720);
		header.getRightButton().setOnClickListener(this);
	}

	/**
	 * 展示资产趋势Fragment
	 */
	private void showTrendFragment() {
		Logger2.debug(logTag, "showTrendFragment = " + trendLayout + ", mTrendLayout.getVisibility() = " + trendLayout
				.getVisibility());
		// A new TradeRecordFragment is created on each call, but it is placed into the trend
		// container only while that container is visible.
		tradeRecordFragment = new TradeRecordFragment();
		// 当趋势图是可见状态时，才加载对应的Fragment界面
		if (trendLayout != null && trendLayout.getVisibility() == View.VISIBLE) {
			FragmentTransaction ta = fm.beginTransaction();
			ta.setTransition(FragmentTransaction.TRANSIT_NONE);
			// commitAllowingStateLoss lets the replace run even after the activity saved its
			// state, without an IllegalStateException, but the transaction is then not kept in
			// that saved state.
			ta.replace(R.id.fl_trend_image, tradeRecordFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * 资产页面网络请求Listener
	 */
	private CachedResponseCallback<AssetRawData> createSuccessListener() {
		return new AssetResponseListener(this);
	}

	@Override
	protected Response.ErrorListener createErrorListener() {
		return new AssetErrorListener(this);
	}

	public void setRefreshing(final boolean refreshing) {
		pullToRefreshView.onRefreshComplete(refreshing);
	}

	protected void handleRequestFailed() {
		setRefreshing(false);
		// Automatic requests from setup, resume or a visibility change only stop the refresh
		// indicator when they fail; the toast appears only for the refresh button.
		if (isRefreshClick) {
			toast = CFToast.makeText(activity,
					getString(R.string.update_failed), Toast.LENGTH_SHORT, Status.Failed,
					CommonUtils.formatTime(System.currentTimeMillis()),
					0);
			toast.show();
		}
	}


	/**
	 * 注册资产页面的接收token的广播接收器
	 *
	 * @param savedInstanceState -- 缓存数据
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 注册一个广播接收器
		assetTokenReceiver = new AssetTokenReceiver(this);
		// Listens for the token change action; unregistered in onDestroy.
		assetTokenFilter = new IntentFilter("com.selnotix.android.TOKEN_CHANGE_ACTION");
		Logger2.debug(logTag, "tnt__assetf__  registerReceiver ");
		activity.registerReceiver(assetTokenReceiver, assetTokenFilter);
	}


	/**
	 * 添加对于资产中按钮的监听事件
	 *
	 * @param view -- 点击事件作用的对象
	 */
	@Override
	public void onClick(View view) {
		// Rapid repeated clicks are dropped before any branch runs.
		if (CommonUtils.isFastDoubleClick()) {
			Logger2.debug(logTag, "isFastDoubleClick");
			return;
		}

		Intent intent;
		switch (view.getId()) {
			case R.id.right_btn:    // 资产详情页面对于刷新按钮的点击事件作出反应
				// right_btn is the header's right button, whose listener initHeader set; the
				// request is flagged as button-started so a failure shows a toast.
				header.getRightButton().start();
				requestCurrentAsset("button", true);

				break;

			case R.id.tv_quick_buy:
				intent = new Intent(activity, StockBusinessActivity.class);
				intent.putExtra("fast_buy", "fast");
				// Reads the assetData field, not the value passed to showAssetData, and runs only
				// once the button has been enabled there.
				intent.putExtra("hold_money", NumberFormatter.formatMoney(Float.valueOf(assetData.available_asset)));
				startActivity(intent);
				break;

			case R.id.rl_tab_current_position: {
				currentTab = CURRENT_POSITION_TAB;
				showSelectedTab();
				break;
			}
			case R.id.rl_tab_query_deal: {
				currentTab = TRADE_QUERY_TAB;
				showSelectedTab();
				break;
			}

			case R.id.ll_not_principal:
				intent = new Intent(appContext, OpenOrderActivity.class);
				startActivity(intent);
				break;

			case R.id.ll_history_record:
				intent = new Intent(appContext, HistoryRecordActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relies on setupContent and onActivityCreated both having run: mReceiver would otherwise
		// be null, and unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		mReceiver.unregister();
		activity.unregisterReceiver(assetScreenReceiver);
		Logger2.debug(logTag, "tnt__assetf__ un__ registerReceiver ");
		activity.unregisterReceiver(assetTokenReceiver);
	}

	@Override
	public void onHiddenChanged(boolean isHidden) {
		super.onHiddenChanged(isHidden);
		Logger2.debug(logTag, "lifecycle onHiddenChanged = " + isHidden);
		if (!isHidden) {
			// Only becoming visible matters, and the asset request is resent only when the
			// anonymous flag differs from the last value seen.
			checkAnonymousChanged();
			if (anonymousChanged) {
				requestCurrentAsset("onHiddenChanged", false);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (toast != null) {
			toast.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new Handler on each resume, bound to the main looper because onResume runs on the main
		// thread.
		handler = new Handler();
		Logger2.debug(logTag, "lifecycle onResume");
		if (needResumeRefresh || needHiddenRefresh) {
			// Posted rather than run directly, so the scroll runs after the current resume work;
			// clearing both flags makes it happen once per request.
			handler.post(new ScrollToTopTask(this));
			needResumeRefresh = false;
			needHiddenRefresh = false;
		}
		// Every resume refreshes the asset data, whether or not a scroll was posted.
		requestCurrentAsset("onResume", false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onStop() {
		super.onStop();
	}

}
