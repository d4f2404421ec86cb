/*
 * Connects the portfolio list's pull-to-refresh to requestPortfolioData, reusing the current sort
 * order. The adapter is frozen before the request is sent.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.widget.ListView;

import com.selnotix.cwealth.widget.refreshbase.PullRefreshView;
import com.selnotix.cwealth.widget.refreshbase.RefreshListener;

/**
 * Pull-down reloads the portfolio quotes as a manual refresh; rows hold still until the pull
 * completes. Pull-up does nothing.
 */
class RefreshListener2 implements RefreshListener<ListView> {
	final PortfolioFragment fragment;

	RefreshListener2(PortfolioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullRefreshView<ListView> refreshView) {
		// Set before the request so rows are already frozen when quotes arrive. ScrollListener2
		// sets this flag again on the next scroll state change.
		fragment.adapter.setScrollingStateOnly(true);
		// The string names the trigger of this request; the two false flags are passed as the pull
		// path's choices.
		fragment.requestPortfolioData(fragment.order, false, false, "pull_down");
	}

	@Override
	public void onPullUpToRefresh(PullRefreshView<ListView> refreshView) {
	}
}
