/*
 * Rank list fragment for the "all" tab: it logs lifecycle calls and tells the base class which tab
 * is current each time it is shown.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.util.Logger2;

/**
 * 排行榜-所有行情
 */
public class RankAllFragment extends RankBaseFragment {

	private static final String TAG = RankAllFragment.class.getSimpleName();
	protected String tabKey = "all";
	public RankAllFragment() {
	}

	public RankAllFragment(String tabKey) {
		super(tabKey);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger2.info(TAG, "tnt__ hiddenresume__ all onHiddenChanged()");
		Logger2.info(TAG,"tnt__ rp__ onHiddenChanged() hidden = " + hidden + " mAutoRefreshState = " + autoRefreshState);
		if (!hidden) {
			// Uses this class's tabKey field, which is always "all", and sets it before
			// super.onHiddenChanged runs.
			setCurrentTab(tabKey);
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onPause() {
		Logger2.info(TAG, "tnt__ hiddenresume__ all onPause()");
		super.onPause();
	}
	
	@Override
	public void onResume() {
		Logger2.info(TAG, "tnt__ hiddenresume__ all onResume()");
		super.onResume();
	}

}
