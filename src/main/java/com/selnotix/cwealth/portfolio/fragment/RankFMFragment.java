/*
 * RankBaseFragment variant fixed to rank id "2" and market code "fm". Whenever it is shown again,
 * it sets its rank id and then its tab before the base class handles the change. Pause and resume
 * only log and defer to the base class.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.util.Logger2;

public class RankFMFragment extends RankBaseFragment {
	public RankFMFragment() {
		super();
	}

	public RankFMFragment(String rankCode) {
		super(rankCode);
	}

	private static final String TAG = RankFMFragment.class.getSimpleName();

	/**
	 * Field initializers run after super(...), so this private field is always "2". A rankCode
	 * given to the constructor reaches only the base class, while onHiddenChanged uses this value.
	 */
	private String rankCode = "2";

	protected String marketCode = "fm";

	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger2.info(TAG, "tnt__ hiddenresume__ fm onHiddenChanged()");
		Logger2.info(TAG, "tnt__ rp__ onHiddenChanged() hidden = " + hidden + " mAutoRefreshState = " + autoRefreshState);
		// Both values are set before super is called, so the base class handles the change with
		// this fragment's rank and tab already in place.
		if (!hidden) {
			setRankId(rankCode);
			setCurrentTab(marketCode);
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		Logger2.info(TAG, "tnt__ rp__ onPause()");
		Logger2.info(TAG, "tnt__ hiddenresume__ fm onPause()");
		super.onPause();
	}

	@Override
	public void onResume() {
		Logger2.info(TAG, "tnt__ rp__ onResume()");
		Logger2.info(TAG, "tnt__ hiddenresume__ fm onResume()");
		super.onResume();
	}
}
