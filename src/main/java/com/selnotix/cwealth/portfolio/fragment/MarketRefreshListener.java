/*
 * Pull-to-refresh listener for a ScrollView. Pulling down asks the fragment to request market data
 * with both flags false, and pulling up does nothing.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.widget.ScrollView;

import com.selnotix.cwealth.widget.refreshbase.PullRefreshView;
import com.selnotix.cwealth.widget.refreshbase.RefreshListener;

class MarketRefreshListener implements RefreshListener<ScrollView> {

    final MarketFragment fragment;

    MarketRefreshListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullUpToRefresh(
            PullRefreshView<ScrollView> refreshView) {
    }

    @Override
    public void onPullDownToRefresh(
            PullRefreshView<ScrollView> refreshView) {
        fragment.requestMarketData(false, false);
    }
}
