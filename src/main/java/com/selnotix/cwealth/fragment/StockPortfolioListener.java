/*
 * Follows portfolio loading for the stock fragment: load start shows the portfolio view and load
 * end shows the no-data view, each only while the portfolio tab is current.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.portfolio.fragment.EmptyStateListener;

class StockPortfolioListener implements EmptyStateListener {
	final StockFragment fragment;

    /* package */StockPortfolioListener(StockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onLoadStart(boolean hasReal) {
        if (fragment.currentTab == StockFragment.Tab.PORTFOLIO) {
            fragment.showPortfolioFragment();
        }
	}

    @Override
	public void onLoadEnd(boolean hasReal) {
        if (fragment.currentTab == StockFragment.Tab.PORTFOLIO) {
            fragment.showNoDataFragment();
        }
	}
}
