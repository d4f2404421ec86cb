/*
 * Shows a ranking passed in the Intent as a CommonRank under "hot_stock_data". It makes one
 * RankAutoFragment for each tab of that ranking and puts each tab's data in its arguments. A
 * CFSwitchTabs bar drives switchFragment, which shows the chosen fragment in fl_content and hides
 * the others; the bar is hidden when there is at most one tab. Each fragment reports repeated
 * refresh failures back through setShowing, which toggles the header dot. onCreate must run
 * initData first, because the title and the tab count both come from rankData.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.CommonRank;
import com.selnotix.cwealth.portfolio.fragment.RankAutoFragment;
import com.selnotix.cwealth.portfolio.fragment.RefreshErrorBanner;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFSwitchTabs;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

public class HotStockActivity extends BaseActivity implements View.OnClickListener, RefreshErrorBanner {

	private static final String TAG = HotStockActivity.class.getSimpleName();
	private View rootView;
	private TextView emptyText;
	private LinearLayout tabsLayout;
	private CFSwitchTabs switchTabs;
	private CommonRank rankData;
	private int tabCount;
	/**
	 * Index i holds the fragment for tab i, matching the order of rankData.tabs.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>(4);
	/**
	 * The selected tab index, used by the refresh button to choose which fragment to refresh.
	 */
	int currentIndex = 0;

	private void initData() {
		// If the extra is missing or null, tabCount stays 0, so no fragments or tabs are built.
		rankData = (CommonRank) getIntent().getExtras().getSerializable("hot_stock_data");
		if (rankData == null) {
			Logger2.warn(TAG, "mData == null");
		} else {
			tabCount = rankData.tabs.size();
			Logger2.info(TAG, "initData::mData = "+rankData.toString()+" mTabsCount = "+tabCount);
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		rootView = getLayoutInflater().inflate(R.layout.activity_hot_stock, null);
		emptyText = (TextView) rootView.findViewById(R.id.tv_nocontent);
		tabsLayout = (LinearLayout) rootView.findViewById(R.id.ll_tabs);
		
        // A fragment tagged TAG+i (for example "HotStockActivity0") is reused if found; otherwise
        // a new one is made. Either way it gets this activity as its error banner.
        for (int i = 0; i < tabCount; i++) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG+i);
			if (fragment == null) {
				fragment = new RankAutoFragment();
				Bundle args = new Bundle();
				args.putSerializable("rank_data_for_fragment", rankData.tabs.get(i));
				fragment.setArguments(args);
			}
			((RankAutoFragment) fragment).setRefreshErrorBanner(this);
			fragments.add(fragment);
        }
		
		final View tabsView = getLayoutInflater().inflate(R.layout.switch_tabs, null);
		switchTabs = (CFSwitchTabs) tabsView.findViewById(R.id.slide_tabs);
		// Tab labels come from each tab's name in the same order as the fragments, so tab i maps
		// to fragments.get(i).
		String[] tabsString = new String[tabCount];
		for (int i = 0; i < tabCount; i++) {
			tabsString[i] = rankData.tabs.get(i).name;
		}
		switchTabs.setup(this, tabsView, tabsString, true);
		switchTabs.setTabCheckedChangeListener(new HotStockTabListener(this));

		tabsLayout.addView(switchTabs);
		switchTabs.setCheckedTab(currentIndex);
		// 最开始显示的总是第一个fragment
		switchFragment(0);
		
		// For zero or one tab the switch bar is hidden, leaving only the content.
		if (tabCount <= 1){
			tabsLayout.setVisibility(View.GONE);
		} else {
			tabsLayout.setVisibility(View.VISIBLE);
		}
		
		contentLayout.addView(rootView);
	}
	
	/**
	 * Replaces a null entry at index i with a new fragment for tab i, but only when the
	 * FragmentManager holds no fragment tagged TAG+i.
	 */
	private void refreshFragments(){
        for (int i = 0; i < tabCount; i++) {
			if (fragments.get(i) == null) {
				if (getSupportFragmentManager().findFragmentByTag(TAG+i) == null) {
					Fragment fragment = new RankAutoFragment();
					Bundle args = new Bundle();
					args.putSerializable("rank_data_for_fragment", rankData.tabs.get(i));
					fragment.setArguments(args);
					fragments.remove(i);
					fragments.add(i, fragment);
				}
			}
        }
	}
	
	private void initTitleBar() {
		header.getRightButton2().setVisibility(View.VISIBLE);
		header.setRightButton2(R.drawable.seach_bt_selector_bg);
		header.getRightButton2().setOnClickListener(this);
		header.setRightButton(R.drawable.icon_refresh_1_720);
		header.getRightButton().setOnClickListener(this);
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
		header.setTitle(rankData.label_name);
	}
	
	protected void switchFragment(int checkedId) {
		Logger2.info(TAG, "switchFragment::checkedId = "+checkedId);
		refreshFragments();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();

		// A fragment not yet added is added with tag TAG+checkedId, so initView can find it again;
		// every other tab's fragment is hidden in the same transaction.
		if(!fragments.get(checkedId).isAdded()) { // 当一个Fragment没有加到Activity当中的时候才去add
			ft.add(R.id.fl_content, fragments.get(checkedId), TAG+checkedId).show(fragments.get(checkedId));
			for(int i = 0; i < tabCount; i ++){
				if(i != checkedId){
					ft.hide(fragments.get(i));
				}
			}
			ft.commit();
		} else{
			ft.show(fragments.get(checkedId));
			for(int i = 0; i < tabCount; i ++){
				if(i != checkedId){
					ft.hide(fragments.get(i));
				}
			}
			ft.commit();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks that come too fast after the previous one are logged and ignored.
		if (CommonUtils.isFastDoubleClick()) {
			Logger2.debug(TAG, "isFastDoubleClick");
		} else {
			switch (v.getId()) {
			case R.id.left_btn:
				finish();
				break;
			case R.id.right_btn2:
				startActivity(new Intent(this, StockSearchActivity.class));
				break;
			case R.id.right_btn:
				// Starts the refresh animation, then has the selected tab's fragment scroll to the
				// top and reload.
				header.getRightButton().start();
				if (fragments.get(currentIndex) != null) {
					((RankAutoFragment)fragments.get(currentIndex)).scrollToTopAndRefresh();
				}
				break;
			}
		}
	}
	
	/** A tab's auto refresh keeps failing: the header shows its dot until a refresh succeeds. */
	@Override
	public void setShowing(boolean showing) {
		if (showing) {
			header.showWhiteDot();
		} else {
			header.hideWhiteDot();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initTitleBar();
		initView();
	}

	
}
