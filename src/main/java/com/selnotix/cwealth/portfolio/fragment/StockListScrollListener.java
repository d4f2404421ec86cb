/*
 * Keeps the list in step with its header while scrolling. Each scroll callback passes the first
 * visible row and the header scroll view's current x and y to the list's syncScroll. Scroll state
 * changes are ignored.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.widget.AbsListView;

class StockListScrollListener implements AbsListView.OnScrollListener {
    final NewStockListFragment listFragment;
    StockListScrollListener(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listFragment.listView.syncScroll(firstVisibleItem, listFragment.headerScrollView.getCurrentX(), listFragment.headerScrollView.getCurrentY());
    }
}
