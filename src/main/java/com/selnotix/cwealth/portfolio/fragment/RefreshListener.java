/*
 * Connects the pull-to-refresh widget of the open order list to
 * OpenOrderFragment.requestOpenOrderData. The widget's own completion and reset are left to the
 * fragment.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.widget.ListView;

import com.selnotix.cwealth.widget.refreshbase.PullRefreshView;

/**
 * Pull-down reloads the open orders without the full-screen loading view; pull-up does nothing.
 */
class RefreshListener implements com.selnotix.cwealth.widget.refreshbase.RefreshListener<ListView> {
	final OpenOrderFragment fragment;

	RefreshListener(OpenOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullRefreshView<ListView> refreshView) {
		// Passes true, which the fragment receives as its only argument for this reload.
		fragment.requestOpenOrderData(true);
	}

	@Override
	public void onPullUpToRefresh(PullRefreshView<ListView> refreshView) {
	}
}
