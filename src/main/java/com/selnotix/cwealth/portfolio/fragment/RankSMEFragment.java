/*
 * RankBaseFragment variant fixed to rank id "5" and market code "sme". When it is shown again, it
 * sets its tab and then its rank id before the base class handles the change. Pause and resume
 * only log.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.util.Logger2;

public class RankSMEFragment extends RankBaseFragment {
	public RankSMEFragment() {
		super();
	}

	public RankSMEFragment(String rankCode) {
		super(rankCode);
	}

	private static final String TAG = RankSMEFragment.class.getSimpleName();

	/**
	 * Field initializers run after super(...), so this stays "5" even when the constructor was
	 * given a different rankCode.
	 */
	private String rankCode = "5";

	protected String marketCode = "sme";

	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger2.info(TAG, "tnt__ hiddenresume__ sme onHiddenChanged()");
		Logger2.info(TAG, "tnt__ rp__ onHiddenChanged() hidden = " + hidden + " mAutoRefreshState = " + autoRefreshState);
		// Both values are set before the super call, so the base class sees this fragment's tab
		// and rank.
		if (!hidden) {
			setCurrentTab(marketCode);
			setRankId(rankCode);
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		Logger2.info(TAG, "tnt__ hiddenresume__ sme onPause()");
		super.onPause();
	}

	@Override
	public void onResume() {
		Logger2.info(TAG, "tnt__ hiddenresume__ sme onResume()");
		super.onResume();
	}
}
