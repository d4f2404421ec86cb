/*
 * Refetches stock details when the detail page's scroll view is pulled down; pulling up does
 * nothing.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.widget.ScrollView;

import com.selnotix.cwealth.widget.refreshbase.PullRefreshView;
import com.selnotix.cwealth.widget.refreshbase.RefreshListener;

/**
 * 下拉刷新的监听器，触发重新请求股票详情。
 */
class PullRefreshListener implements RefreshListener<ScrollView> {
    private final StockDetailsActivity activity;

    PullRefreshListener(StockDetailsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPullUpToRefresh(PullRefreshView<ScrollView> refreshView) {
    }

    @Override
    public void onPullDownToRefresh(PullRefreshView<ScrollView> refreshView) {

        // A pull-down is recorded as not manual, unlike a chart tab change in
        // SlideTabCheckListener, which sets isManualRefresh to true.
        activity.isManualRefresh = false;
        activity.requestStockDetails(false);
    }
}
