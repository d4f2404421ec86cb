/*
 * Shows industry plates in two tabs: a hot list fetched from the server and a recently viewed list
 * built from the keys in RecentViewStore. Clicking a tab or the refresh button builds a GET URL
 * with action and order parameters and sends it through VolleyRequestFactory. Each request gets a
 * new response listener and a new error listener, and both are given this activity. Three
 * fragments share fl_content and are switched by hide/show transactions, each tagged with its Tab
 * name. Stock auto-update runs through StockUpdateManager: it is registered in onResume, stopped
 * in onPause and restarted on each tab click.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnotix.cwealth.bean.portfolio.PlateListItem;
import com.selnotix.cwealth.bean.portfolio.PlateListRaw;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.VolleyRequestFactory;
import com.selnotix.cwealth.portfolio.fragment.HotFragment;
import com.selnotix.cwealth.portfolio.fragment.HotIndustryRecentlyViewedFragment;
import com.selnotix.cwealth.portfolio.fragment.NoRecentlyViewdFragment;
import com.selnotix.cwealth.portfolio.fragment.PortfolioFragment.Order;
import com.selnotix.cwealth.portfolio.quote.RecentViewStore;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.stock.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotIndustryAndRecentlyViewedActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The tab shown: hot industry plates, recently viewed plates, or the empty recently viewed page.
	 */
	enum Tab {
		/**
		 * Each value's toString() is the tag of its fragment in fl_content, and it is also the key
		 * passed to startStockInfoUpdate.
		 */
		HOT, RECENTLY, NO_RECENTLY_VIEWED
	}

	/* constant */
	static final String LOG_TAG = HotIndustryAndRecentlyViewedActivity.class.getSimpleName();
	
	/* views */
	private FrameLayout contentFrame;
	private RelativeLayout hotTabLayout;
	private ImageView hotBottomLine;
	private TextView hotTabText;
	private RelativeLayout recentTabLayout;
	private ImageView recentBottomLine;
	private TextView recentTabText;
	private NoRecentlyViewdFragment noRecentFragment;
	
	/***
	 * 最近浏览Fragment
	 */
	HotIndustryRecentlyViewedFragment recentFragment;
	/***
	 * 行业板块Fragment
	 */
	HotFragment hotFragment;	
	
	/** 
	 * Recent和Hot所用的PlateListItem列表
	 */
	List<PlateListItem> recentPlateList;
	List<PlateListItem> hotPlateList;
	
	private View rootView;
	/** 
	 * 最近浏览tab排序方式
	 */
	Order recentOrder = Order.Default;
	/**
	 * 行业板块tab排序方式
	 */
	Order hotOrder = Order.Default;
	
	/***
	 * 请求错误监听
	 */
	private HotIndustryErrorListener plateListener;
	/**
	 * True only after the refresh button is pressed; tab clicks set it back to false. It decides
	 * whether a request plays the refresh animation and whether a failure shows a toast.
	 */
	boolean manualRefresh;
	private GsonRequest<PlateListRaw> recentRequest;
	private GsonRequest<PlateListRaw> hotRequest;
	/**
	 * Counts failed requests of either tab; autoRefreshErrorCheck compares it with 2.
	 */
	int errorCount;
	/**
	 * Kept in a field so that exitActivity can cancel a toast that is still showing.
	 */
	private Toast errorToast;
	private VolleyRequestFactory<PlateListRaw> plateRequester;
	
	/***
	 * 默认Tab为Hot，因此oncreate时Request为hot
	 */
	Tab currentTab = Tab.HOT;
	
	/**
	 * 请求最近浏览的数据
	 * @param order
	 * @param isAutoUpdate 是否自动刷新
	 */
	void requestRecentData(Order order, boolean isAutoUpdate) {
		// Shows the recent fragment first, so it is added before its response listener runs.
		showRecentTab();
		
		if (manualRefresh) {
			startRefreshAnimation();
		}
		
		// Joins the stored keys in reverse order and drops the trailing comma. For example, [a, b,
		// c] becomes "c,b,a," and then "c,b,a".
		List<String> list = RecentViewStore.getInstance().loadItems();	
		String keys = "";
		// With no stored keys, no request is sent and the empty-state fragment is shown instead.
		if (list.size() > 0) {
			for (int i = list.size() - 1; i >= 0; i--) {
				keys += (String) list.get(i) + ",";
			}
			int size = keys.length();
			Logger2.info(LOG_TAG, "requestRecentData::keys = " + keys + " keys.length = " + keys.length());
			keys = keys.substring(0, size - 1);
			Logger2.info(LOG_TAG, "requestRecentData::keys = " + keys + " keys.length = " + keys.length());

			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "recent");
			params.put("keys", keys);
			// Default sends an empty order value, while the hot request sends "default" for the
			// same case.
			if (order == Order.Default) {
				params.put("order", "");
			} else if(order == Order.Desc){
				params.put("order", "desc");
			}else {
				params.put("order", "asc");
			}
			
			final String url = CommonUtils.buildUrl("http://d.stockapp.example//industry.json.php", params);
			
			Logger2.info(LOG_TAG, "requestRecentData::url = " + url);
			// A new error listener is made for each request and handed that request. The field
			// keeps only the latest one.
			plateListener = new HotIndustryErrorListener(this);     //设置错误监听
			recentRequest = plateRequester.createGetRequest(url,
				PlateListRaw.class, createRecentListener(isAutoUpdate),
				plateListener, LOG_TAG+"RECENT_DATA");
			plateListener.setRequest(recentRequest);     //将请求交给错误监听
			sendRequest(recentRequest);
		} else {
			showNoRecentFragment();
		}
	}	
	
	/**
	 * Only HOT and RECENTLY change the tab look; any other value just logs an error.
	 */
	private void updateTabState(Tab tab) {
		if(tab == Tab.HOT){
			hotBottomLine.setVisibility(View.VISIBLE);
			recentBottomLine.setVisibility(View.GONE);
			hotTabText.setTextColor(getResources().getColor(R.color.stock_red));
			recentTabText.setTextColor(getResources().getColor(R.color.dark_gray));
		}else if(tab == Tab.RECENTLY){
			hotBottomLine.setVisibility(View.GONE);
			recentBottomLine.setVisibility(View.VISIBLE);
			hotTabText.setTextColor(getResources().getColor(R.color.dark_gray));
			recentTabText.setTextColor(getResources().getColor(R.color.stock_red));
		}else{
			Logger2.error(LOG_TAG, "wrong tab!!!");
		}
		
	}

	/**
	 * 请求热门行业数据
	 * @param isAutoUpdate 是否自动刷新
	 */
	void requestHotData(boolean isAutoUpdate){
		showHotTab();
		
		if (manualRefresh) {
			startRefreshAnimation();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "list");
		// Reads the hotOrder field rather than a parameter, so a new sort order must be stored
		// there before this is called.
		if (hotOrder == Order.Asc) {
			params.put("order", "asc");
		}else if (hotOrder == Order.Desc) {
			params.put("order", "desc");
		}else{
			params.put("order", "default");
		}
		
		final String url = CommonUtils.buildUrl("http://d.stockapp.example//industry.json.php", params);
		
		Logger2.info(LOG_TAG, "requestHotData::url = " + url);
		plateListener = new HotIndustryErrorListener(this); //设置错误监听
		hotRequest = plateRequester.createGetRequest(url,
			PlateListRaw.class, createHotListener(isAutoUpdate),
			plateListener, LOG_TAG+"HOT_DATA");
		plateListener.setRequest(hotRequest); //将请求交给错误监听
		sendRequest(hotRequest);
	}
	
	/**
	 * 此方法构造热门行业tab的response回调
	 * @param isAutoUpdate 是否自动刷新
	 * @return CachedResponseCallback
	 */
	private CachedResponseCallback<PlateListRaw> createHotListener(boolean isAutoUpdate) {
		return new HotIndustryHotResponseListener(this, isAutoUpdate);
	}

	/**
	 * 此方法构造最近浏览tab的response回调
	 * @param isAutoUpdate 是否自动刷新
	 * @return CachedResponseCallback
	 */
	private CachedResponseCallback<PlateListRaw> createRecentListener(boolean isAutoUpdate) {
		return new HotIndustryRecentResponseListener(this, isAutoUpdate);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn2:
			startActivity(new Intent(this,StockSearchActivity.class));
			break;
		// Refresh reloads the current tab. The recent tab keeps its stored recentOrder, while a
		// click on the recent tab always asks for Order.Default.
		case R.id.right_btn:
			manualRefresh=true;
			if(currentTab == Tab.HOT){
				requestHotData(false);
			}else{
				requestRecentData(recentOrder, false);
			}
			break;
		case R.id.left_btn:
			exitActivity();
			break;
		// A tab switch is not a manual refresh, so it has no animation and no failure toast.
		// Auto-update is then restarted under the new tab's name.
		case R.id.rl_hot_tab:
			currentTab = Tab.HOT;
			updateTabState(currentTab);
			manualRefresh = false;		
			requestHotData(false);
			reregisterPortfolioListener();
			break;
		case R.id.rl_recent_tab:
			currentTab = Tab.RECENTLY;
			updateTabState(currentTab);
			manualRefresh = false;
			requestRecentData(Order.Default, false);
			reregisterPortfolioListener();
			break;
		}
	}
	
	/**
	 * The button ids set here are the ones onClick handles: right_btn2 opens search, right_btn
	 * refreshes and left_btn goes back.
	 */
	private void initTitleBar() {
		header.setRightButton2(R.drawable.seach_bt_selector_bg);
		header.getRightButton2().setOnClickListener(this);
		header.setRightButton(R.drawable.icon_refresh_1_720);
		header.getRightButton().setOnClickListener(this);
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
		header.setTitle(getResources().getString(R.string.hot_plate));
	}	
	
	/**
	 * 注册自动更新监听并开始自动更新
	 */
	private void registerPortfolioListener() {
		// 将listener传至UpdateManager
		HotIndustryStockDataListener port = new HotIndustryStockDataListener(this);
		// Replaces the manager's listener before starting, so the updates go to this activity for
		// the current tab.
		StockUpdateManager.getInstance().setStockInfoListener(port);
		// 开始自动更新
		StockUpdateManager.getInstance().startStockInfoUpdate(currentTab.toString());
	}
	
	/**
	 * 暂停投资组合的自动更新
	 */
	private void unregisterPortfolioListener() {
		StockUpdateManager.getInstance().stopStockInfoUpdate();
	}
	
	/**
	 * 重新设置自动更新listener以及时间等
	 */
	private void reregisterPortfolioListener() {
		// Stops first so that the restart picks up the current tab name.
		unregisterPortfolioListener();
		registerPortfolioListener();
	}
	
	/**
	 * 退出HotIndustryAndRecentlyViewedActivity
	 */
	private void exitActivity() {
		if (errorToast != null) {
			errorToast.cancel();
		}
		finish();
	}
	
	/**
	 * 判断刷新错误次数看是否显示"刷新失败"
	 */
	final void autoRefreshErrorCheck() {
		Logger2.info(LOG_TAG, "autoRefreshErrorCheck::mErrorCount = " + errorCount);
		// For example, one failure leaves the dot hidden, and the second failure shows it.
		if(errorCount >= 2){
			header.showWhiteDot();
		}else{
			header.hideWhiteDot();
		}
	}
	
	/**
	 * 行业板块请求失败后,列表和时间显示为错误状态
	 */
	final void onHotRequestFailed() {
		Logger2.error(LOG_TAG, "hotResponseListener::onResponse request failed!!!");
		// Stops the hot list's refreshing state before the failure is reported.
		hotFragment.setRefreshing(false); //更新表格和时间错误
		if(manualRefresh){
			// Only a manual refresh shows a toast with the current time; an automatic refresh
			// failure is only counted.
			errorToast = CFToast.makeText(activity, getString(R.string.update_failed),
					  Toast.LENGTH_SHORT, CFToast.Status.Failed,
					  CommonUtils.formatTime(System.currentTimeMillis()),0);
			
			errorToast.show();
		}
		errorCount++;
		autoRefreshErrorCheck();
	}
	
	/**
	 * 初始化行业板块的Fragment
	 */
	private void initHotFragment(){
		// Until contentFrame is assigned and visible, no fragment is made and hotFragment keeps
		// its old value.
		if (contentFrame == null || contentFrame.getVisibility() != View.VISIBLE) {
			return;
		}
		hotFragment = new HotFragment(hotPlateList);
		hotFragment.setOrderListener(new HotIndustryOrderListener(HotIndustryAndRecentlyViewedActivity.this));
	}	
	
	/**
	 * Looks up each fragment by its tag first, which reuses an instance the FragmentManager
	 * already holds. A new one is made only when the lookup finds nothing.
	 */
	private void findAllFragments(){
		FragmentManager manager = getSupportFragmentManager();
		hotFragment = (HotFragment) manager.findFragmentByTag(Tab.HOT.toString());
		if (hotFragment == null) {
			Logger2.info(LOG_TAG, "findAllFragments::mHotFragment is null");
			initHotFragment();
		}
		recentFragment = (HotIndustryRecentlyViewedFragment) manager.findFragmentByTag(Tab.RECENTLY.toString());
		if(recentFragment == null){
			Logger2.info(LOG_TAG, "findAllFragments::mRecentFragment is null");
			initRecentFragment();
		}
		
		noRecentFragment = (NoRecentlyViewdFragment) manager.findFragmentByTag(Tab.NO_RECENTLY_VIEWED.toString());
		if(noRecentFragment == null){
			createNoRecentFragment();
		}
	}
	
	/***
	 * Fragment add前需先new一下
	 */
	private void createNoRecentFragment() {
		noRecentFragment = new NoRecentlyViewdFragment();
	}
	
	private void showNoRecentFragment(){
		findAllFragments();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		// Adding with the tab tag lets findAllFragments find this instance later.
		if(!noRecentFragment.isAdded()){
			ft.add(R.id.fl_content, noRecentFragment, Tab.NO_RECENTLY_VIEWED.toString())
			.hide(hotFragment).hide(recentFragment).show(noRecentFragment).commit();
		}else{
			ft.hide(hotFragment).hide(recentFragment).show(noRecentFragment).commit();
		}
	}
	
	/**
	 * 初始化最近浏览的Fragment
	 */
	private void initRecentFragment(){
		// The fragment starts with the current recentOrder; sort changes come back through
		// HotIndustrySortListener.
		recentFragment = new HotIndustryRecentlyViewedFragment(recentPlateList, recentOrder);
		recentFragment.setOrderListener(new HotIndustrySortListener(HotIndustryAndRecentlyViewedActivity.this));
	}
	
	/**
	 * 主动刷新要播放动画
	 */
	private void startRefreshAnimation() {
		// The right button is the refresh icon set in initTitleBar.
		header.getRightButton().start();
	}	
	
	/**
	 * Passes isAutoUpdate true; any tab other than HOT or RECENTLY makes no request.
	 */
	protected void refreshCurrentTab(){
		if(currentTab == Tab.HOT){
			requestHotData(true);
		}else if(currentTab == Tab.RECENTLY){
			requestRecentData(recentOrder, true);
		}
	}
	
	/**
	 * 当切换到了行业板块tab的时候,就先findFragment查找是否已经创建,如果没有创建,就新建Fragment
	 */
	protected void showHotTab() {
		findAllFragments();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		if(!hotFragment.isAdded()){
			ft.add(R.id.fl_content, hotFragment, Tab.HOT.toString())
			.hide(recentFragment).hide(noRecentFragment).show(hotFragment).commit();
			// Runs the add at once, so the fragment is attached before the request that follows is
			// sent.
			manager.executePendingTransactions();
		}else{
			ft.hide(recentFragment).hide(noRecentFragment).show(hotFragment).commit();
		}
	}
	
	/**
	 * 当切换到了最新浏览tab的时候,就先findFragment查找是否已经创建,如果没有创建,就新建Fragment
	 */
	protected void showRecentTab(){
		findAllFragments();
		// Unlike showHotTab, this makes no transaction until contentFrame exists and is visible.
		if (contentFrame == null || contentFrame.getVisibility() != View.VISIBLE) {
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		if(!recentFragment.isAdded()){
			ft.add(R.id.fl_content, recentFragment, Tab.RECENTLY.toString())
			.hide(hotFragment).hide(noRecentFragment).show(recentFragment).commit();
			manager.executePendingTransactions();
		}else{
			ft.hide(hotFragment).hide(noRecentFragment).show(recentFragment).commit();
		}
	}
	
	public void onRecentRequestFailed(){
		Logger2.info(LOG_TAG, "reqeustRecentError!!");
		if(manualRefresh){
			errorToast = CFToast.makeText(activity, getString(R.string.update_failed),
					  Toast.LENGTH_SHORT, CFToast.Status.Failed,
					  CommonUtils.formatTime(System.currentTimeMillis()),0);
			
			errorToast.show();
		}
		recentFragment.setRefreshing(false); //更新表格和时间错误
		errorCount++;
		autoRefreshErrorCheck();
	}
	
	/* ------------ Lifecycle ------------ */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The factory must exist before requestHotData runs at the end of onCreate.
		plateRequester = new VolleyRequestFactory<PlateListRaw>();
		initTitleBar();		
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_hot_and_recent,
						null);
		
		hotTabLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hot_tab);
		hotTabLayout.setOnClickListener(this);
		hotBottomLine = (ImageView) rootView.findViewById(R.id.iv_hot_bottom_line);
		hotTabText = (TextView) rootView.findViewById(R.id.tv_hot);
		recentTabLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recent_tab);
		recentTabLayout.setOnClickListener(this);
		recentBottomLine = (ImageView) rootView.findViewById(R.id.iv_recent_bottom_line);
		recentTabText = (TextView) rootView.findViewById(R.id.tv_recent);
		contentFrame = (FrameLayout) rootView.findViewById(R.id.fl_content);
		
		// contentFrame is assigned before initHotFragment runs, because that method returns early
		// without it.
		contentLayout.addView(rootView);
		
		manualRefresh = false;
		initHotFragment();
		// The hot tab is the default, so its fragment is added and its data requested during
		// onCreate.
		showHotTab();
		initRecentFragment();
		requestHotData(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels any error toast and finishes, then still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Auto-update runs only between onResume and onPause.
		unregisterPortfolioListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		reregisterPortfolioListener();
	}
}
