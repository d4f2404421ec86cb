/*
 * Hosts four ranking fragments for the all, fm, sme and gem tabs inside one FrameLayout and moves
 * between them by hiding and showing rather than replacing. onCreate runs a fixed order: read the
 * intent, set the title bar, inflate the tab layout, build the fragments with rankType, then show
 * currentTab. Tab clicks store the tab in currentTab, recolour the tab strip and call switchTab.
 * The refresh button asks the fragment named by currentTab to scroll to top and reload. Each
 * fragment gets a listener built around this activity for refresh errors.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.CommonRank;
import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.portfolio.fragment.RankAllFragment;
import com.selnotix.cwealth.portfolio.fragment.RankFMFragment;
import com.selnotix.cwealth.portfolio.fragment.RankGEMFragment;
import com.selnotix.cwealth.portfolio.fragment.RankSMEFragment;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

public class RankDetailsWithTabActivity extends BaseActivity implements
		OnClickListener {
	static final String TAG = RankDetailsWithTabActivity.class.getSimpleName();
	private CommonRank rankData;// 用于存放来自主页面的个股数据
	private List<Stock> stockList = new ArrayList<Stock>();
	private List<String> stockCodes = new ArrayList<String>();

	private View rootView;

	@SuppressWarnings("unused")
	private String rankId = "-1";
	/**
	 * Passed to each fragment constructor and used by initTitleBar to pick the title.
	 */
	private String rankType = "up";
	private LinearLayout tabLayout;
	private RelativeLayout allTab, fmTab, smeTab, gemTab;
	private TextView allTabText, fmTabText, smeTabText, gemTabText;
	private ImageView allTabLine, fmTabLine, smeTabLine, gemTabLine;
	/**
	 * The fl_content frame that holds the fragments, distinct from the base activity's
	 * contentLayout that the inflated tab layout itself is added to.
	 */
	private FrameLayout contentLayout3;
	
	/**
	 * Shared by onClick, switchTab and refresh to name the showing fragment; it starts as "all" so
	 * onCreate shows that tab first.
	 */
	private String currentTab = "all";

	/**
	 * 添加全部板块的fragment
	 */
	private RankAllFragment allFragment;
	/**
	 * 添加主板板块的fragment
	 */
	private RankFMFragment fmFragment;

	/**
	 * 添加中小板块的fragment
	 */
	private RankSMEFragment smeFragment;

	/**
	 * 添加创业板块的fragment
	 */
	private RankGEMFragment gemFragment;

	/**
	 * 提示无内容
	 */
	private TextView noContentText;

	/**
	 * tabId must not be null: updateTabColors returns early on null, but the equals call below
	 * would then throw. An unrecognised id changes neither colours nor fragments.
	 */
	private void switchTab(String tabId) {
		this.updateTabColors(tabId);
		
		if (tabId.equals("all")) {
			// Nothing happens while the frame is missing or hidden; all four fragments must
			// already exist since each branch touches all of them.
			if (contentLayout3 != null && contentLayout3.getVisibility() == View.VISIBLE) {
				// Adding a fragment that is already added throws IllegalStateException, so the
				// first visit adds and shows it and later visits only show it; e.g. the onCreate
				// call adds allFragment, and tapping all later only shows it.
				if (!allFragment.isAdded()) { // 先判断是否被add过
					// commitAllowingStateLoss lets the switch go through even after the activity
					// has saved its state, at the cost that this change may not be kept in that
					// saved state.
					getSupportFragmentManager()
							.beginTransaction()
							.hide(fmFragment)
							.hide(smeFragment)
							.hide(gemFragment)
							.add(R.id.fl_content, allFragment)
							.show(allFragment) // 隐藏当前的fragment，add下一个到Activity中
							.commitAllowingStateLoss();
				} else {
					getSupportFragmentManager()
							.beginTransaction()
							.hide(fmFragment)
							.hide(smeFragment)
							.hide(gemFragment)
							.show(allFragment) // 隐藏当前的fragment，显示下一个
							.commitAllowingStateLoss();
				}
			}
		} else if (tabId.equals("fm")) {
			if (contentLayout3 != null && contentLayout3.getVisibility() == View.VISIBLE) {
				// Same pattern as the all tab: the other three fragments are hidden in the same
				// transaction, so only the chosen fragment is left shown.
				if (!fmFragment.isAdded()) { // 先判断是否被add过
					getSupportFragmentManager()
							.beginTransaction()
							.hide(allFragment)
							.hide(smeFragment)
							.hide(gemFragment)
							.add(R.id.fl_content, fmFragment)
							.show(fmFragment) // 隐藏当前的fragment，add下一个到Activity中
							.commitAllowingStateLoss();
				} else {
					getSupportFragmentManager()
							.beginTransaction()
							.hide(allFragment)
							.hide(smeFragment)
							.hide(gemFragment)
							.show(fmFragment) // 隐藏当前的fragment，显示下一个
							.commitAllowingStateLoss();
				}
			}
		} else if (tabId.equals("sme")) {
			if (contentLayout3 != null && contentLayout3.getVisibility() == View.VISIBLE) {
				if (!smeFragment.isAdded()) { // 先判断是否被add过
					getSupportFragmentManager()
							.beginTransaction()
							.hide(allFragment)
							.hide(fmFragment)
							.hide(gemFragment)
							.add(R.id.fl_content, smeFragment)
							.show(smeFragment) // 隐藏当前的fragment，add下一个到Activity中
							.commitAllowingStateLoss();
				} else {
					getSupportFragmentManager()
							.beginTransaction()
							.hide(allFragment)
							.hide(fmFragment)
							.hide(gemFragment)
							.show(smeFragment) // 隐藏当前的fragment，显示下一个
							.commitAllowingStateLoss();
				}
			}
		} else if (tabId.equals("gem")) {
			if (contentLayout3 != null && contentLayout3.getVisibility() == View.VISIBLE) {
				if (!gemFragment.isAdded()) { // 先判断是否被add过
					getSupportFragmentManager()
							.beginTransaction()
							.hide(allFragment)
							.hide(fmFragment)
							.hide(smeFragment)
							.add(R.id.fl_content, gemFragment)
							.show(gemFragment) // 隐藏当前的fragment，add下一个到Activity中
							.commitAllowingStateLoss();
				} else {
					getSupportFragmentManager()
							.beginTransaction()
							.hide(allFragment)
							.hide(fmFragment)
							.hide(smeFragment)
							.show(gemFragment) // 隐藏当前的fragment，显示下一个
							.commitAllowingStateLoss();
				}
			}
		}
	}
	
	/**
	 * 点击tab切换后，更新样式
	 * @param tab
	 */
	private void updateTabColors(String tab) {
		// Null or empty input leaves the strip unchanged; otherwise the chosen tab gets its top
		// line and the bottom_line colour while the other three lose the line and take
		// internet_item_title.
		if (tab == null || "".equals(tab))
			return;
		if ("all".equals(tab)) {
			allTabLine.setVisibility(View.VISIBLE);
			fmTabLine.setVisibility(View.GONE);
			smeTabLine.setVisibility(View.GONE);
			gemTabLine.setVisibility(View.GONE);
			allTabText.setTextColor(this.getResources().getColor(R.color.bottom_line));
			fmTabText.setTextColor(this.getResources().getColor(R.color.internet_item_title));
			smeTabText.setTextColor(this.getResources().getColor(R.color.internet_item_title));
			gemTabText.setTextColor(this.getResources().getColor(R.color.internet_item_title));
		} else if ("fm".equals(tab)) {
			allTabLine.setVisibility(View.GONE);
			fmTabLine.setVisibility(View.VISIBLE);
			smeTabLine.setVisibility(View.GONE);
			gemTabLine.setVisibility(View.GONE);
			allTabText.setTextColor(this.getResources().getColor(R.color.internet_item_title));
			fmTabText.setTextColor(this.getResources().getColor(R.color.bottom_line));
			smeTabText.setTextColor(this.getResources().getColor(R.color.internet_item_title));
			gemTabText.setTextColor(this.getResources().getColor(R.color.internet_item_title));
		} else if ("sme".equals(tab)) {
			allTabLine.setVisibility(View.GONE);
			fmTabLine.setVisibility(View.GONE);
			smeTabLine.setVisibility(View.VISIBLE);
			gemTabLine.setVisibility(View.GONE);
			allTabText.setTextColor(this.getResources().getColor(R.color.internet_item_title));
			fmTabText.setTextColor(this.getResources().getColor(R.color.internet_item_title));
			smeTabText.setTextColor(this.getResources().getColor(R.color.bottom_line));
			gemTabText.setTextColor(this.getResources().getColor(R.color.internet_item_title));
		} else if ("gem".equals(tab)) {
			allTabLine.setVisibility(View.GONE);
			fmTabLine.setVisibility(View.GONE);
			smeTabLine.setVisibility(View.GONE);
			gemTabLine.setVisibility(View.VISIBLE);
			allTabText.setTextColor(this.getResources().getColor(R.color.internet_item_title));
			fmTabText.setTextColor(this.getResources().getColor(R.color.internet_item_title));
			smeTabText.setTextColor(this.getResources().getColor(R.color.internet_item_title));
			gemTabText.setTextColor(this.getResources().getColor(R.color.bottom_line));
		}
	}

	private void onEmptyHook() {
	}

	/**
	 * Must run before switchTab, which dereferences all four fragments. Each fragment is built
	 * with the same rankType, so the four tabs differ only by their fragment class.
	 */
	private void initFragments() {
		Logger2.debug(TAG, "initFragment mRankType = " + rankType);
		allFragment = new RankAllFragment(rankType);

		fmFragment = new RankFMFragment(rankType);

		smeFragment = new RankSMEFragment(rankType);

		gemFragment = new RankGEMFragment(rankType);
		// Each tab gets its own listener object built around this activity, handed to the fragment
		// as its refresh error listener.
		this.allFragment
				.setRefreshErrorListener(new RankAllTabVisibilityListener(this));
		this.fmFragment
				.setRefreshErrorListener(new RankFMTabVisibilityListener(this));
		this.smeFragment
				.setRefreshErrorListener(new RankSMETabVisibilityListener(this));
		this.gemFragment
				.setRefreshErrorListener(new RankGEMTabVisibilityListener(this));
	}

	@SuppressLint("InflateParams")
	private void initTabViews() {
		// Inflated with no parent and added to the base activity's contentLayout at the end;
		// contentLayout3 must be found here before switchTab can do anything.
		rootView = getLayoutInflater().inflate(
				R.layout.activity_rank_details_for_tab, null);
		contentLayout3 = (FrameLayout) rootView
				.findViewById(R.id.fl_content);
		tabLayout = (LinearLayout) rootView.findViewById(R.id.ll_tab);
		allTab = (RelativeLayout) rootView.findViewById(R.id.rl_all);
		fmTab = (RelativeLayout) rootView.findViewById(R.id.rl_fm);
		smeTab = (RelativeLayout) rootView.findViewById(R.id.rl_sme);
		gemTab = (RelativeLayout) rootView.findViewById(R.id.rl_gem);

		allTabText = (TextView) rootView.findViewById(R.id.tv_all);
		fmTabText = (TextView) rootView.findViewById(R.id.tv_fm);
		smeTabText = (TextView) rootView.findViewById(R.id.tv_sme);
		gemTabText = (TextView) rootView.findViewById(R.id.tv_gem);

		allTabLine = (ImageView) rootView.findViewById(R.id.iv_all_top_line);
		fmTabLine = (ImageView) rootView.findViewById(R.id.iv_fm_top_line);
		smeTabLine = (ImageView) rootView.findViewById(R.id.iv_sme_top_line);
		gemTabLine = (ImageView) rootView.findViewById(R.id.iv_gem_top_line);

		// All four tabs share onClick, which tells them apart by view id.
		allTab.setOnClickListener(this);
		fmTab.setOnClickListener(this);
		smeTab.setOnClickListener(this);
		gemTab.setOnClickListener(this);

		noContentText = (TextView) rootView.findViewById(R.id.no_content);

		contentLayout.addView(rootView);
	}

	/**
	 * 如果个股页面的数据有传过来，则对rankData进行赋值
	 */
	private void parseIntent() {
		// getExtras() must not be null; a missing "init_rank_data" leaves rankData null, which the
		// log shows as "null".
		rankData = (CommonRank) this.getIntent().getExtras()
				.getSerializable("init_rank_data");
		Logger2.debug(
				TAG,
				"judgeIntent rankData = "
						+ (rankData != null ? rankData : "null"));
	}
	
	private void startRefreshAnimation() {
		this.header.getRightButton().start();
	}
	
	private void initTitleBar(){
		// Unlike the sector screen, the search button is made visible explicitly before its icon
		// is set.
		this.header.getRightButton2().setVisibility(View.VISIBLE);
		this.header.setRightButton2(R.drawable.seach_bt_selector_bg);
		this.header.getRightButton2().setOnClickListener(this);
		this.header.setRightButton(R.drawable.icon_refresh_1_720);
		this.header.getRightButton().setOnClickListener(this);
		this.header.setLeftButton(R.drawable.title_bar_back_button_bg);
		this.header.getLeftButton().setOnClickListener(this);
		// The title depends on rankType: "up" gives the gainers title, "down" the losers title,
		// and anything else an empty title.
		if(rankType == "up"){
			this.header.setTitle("涨幅榜");
		}else if(rankType == "down"){
			this.header.setTitle("跌幅榜");
		}else{
			this.header.setTitle("");
		}
	}
	@Override
	public void onClick(View v) {
		// Tab clicks are handled before the double-click guard, so quick repeated tab taps all
		// switch; only the header buttons below are throttled.
		switch (v.getId()) {
		case R.id.rl_all:
			Logger2.debug(TAG, "myTab__ TAB_ALL   come");
			currentTab = "all";
			switchTab(currentTab);
			Logger2.debug(TAG, "myTab__ TAB_ALL   after");
			break;
		case R.id.rl_fm:
			Logger2.debug(TAG, "myTab__ TAB_FM    come");
			currentTab = "fm";
			switchTab(currentTab);
			Logger2.debug(TAG, "myTab__ TAB_FM    after");
			break;
		case R.id.rl_sme:
			Logger2.debug(TAG, "myTab__ TAB_SME   come");
			currentTab = "sme";
			switchTab(currentTab);
			Logger2.debug(TAG, "myTab__ TAB_SME   after");
			break;
		case R.id.rl_gem:
			Logger2.debug(TAG, "myTab__ TAB_GEM   come");
			currentTab = "gem";
			switchTab(currentTab);
			Logger2.debug(TAG, "myTab__ TAB_GEM   after");
			break;
		}

		if (CommonUtils
				.isFastDoubleClick()) {
			Logger2.debug(TAG, "isFastDoubleClick");
			return;
		} else {
			switch (v.getId()) {
			case R.id.left_btn:
				this.finish();
				break;
			case R.id.right_btn2:
				this.startActivity(new Intent(this, StockSearchActivity.class));
				break;
			// The spinner starts here; the fragment named by currentTab does the scrolling and
			// reloading, and an unknown currentTab only spins.
			case R.id.right_btn:
				this.startRefreshAnimation();
				
				Logger2.debug(TAG, "requestRankListDataRefresh__ NO  click__");
				if ("all".equals(currentTab)) {
					allFragment.scrollToTopAndRefresh();
				} else if ("fm".equals(currentTab)) {
					fmFragment.scrollToTopAndRefresh();
				} else if ("sme".equals(currentTab)) {
					smeFragment.scrollToTopAndRefresh();
				} else if ("gem".equals(currentTab)) {
					gemFragment.scrollToTopAndRefresh();
				}
				break;
			}
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger2.info(TAG, "onCreate()");
		// The fragments are always built again below, so saved fragment state is not restored.
		super.onCreate(null);
		// Order matters: initTabViews must precede switchTab so contentLayout3 and the tab views
		// exist, and initFragments must precede it so the four fragments do.
		this.parseIntent(); // 解析intent,得到相关数据
		this.initTitleBar();
		this.initTabViews();
		this.onEmptyHook();
		this.initFragments(); // 构建fragments
		this.switchTab(currentTab);
	}

	@Override
	protected void onPause() {
		// onPause and onResume only log around the superclass calls.
		Logger2.info(TAG, "onPause()");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger2.info(TAG, "onResume()");
	}
}
