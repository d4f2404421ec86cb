/*
 * Connects the plate list's pull-to-refresh to the fragment's order listener. A pull-down asks
 * that listener to reload with the fragment's current order. With no listener set, the refreshing
 * state is turned off at once, so the spinner does not stay up.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.widget.ListView;

import com.selnotix.cwealth.widget.refreshbase.PullRefreshView;
import com.selnotix.cwealth.widget.refreshbase.RefreshListener;

/**
 * Pull-down reloads the plates in the current order, through the same listener a new order goes
 * to; pull-up does nothing.
 */
class ListRefreshListener implements RefreshListener<ListView> {
	final HotIndustryRecentlyViewedFragment fragment;

	ListRefreshListener(HotIndustryRecentlyViewedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullRefreshView<ListView> refreshView) {
		if (fragment.listener != null) {
			fragment.listener.onOrderChanged(fragment.order);
		} else {
			fragment.setRefreshing(false);
		}
	}

	@Override
	public void onPullUpToRefresh(PullRefreshView<ListView> refreshView) {
	}
}
