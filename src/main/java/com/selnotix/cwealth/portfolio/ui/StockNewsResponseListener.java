/*
 * Applies a news list response to StockDetailNewsOrNoticeListActivity according to the Action the
 * request was made for. On status 0 it sets the header title from the stock name and replaces
 * (Init, Pull) or extends (More) newsList. It then hands the whole list to the adapter and updates
 * the list view's load state. Any other status takes the same per-action error paths as
 * StockNewsErrorListener.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.portfolio.StockDetailsNewsRaw;
import com.selnotix.cwealth.portfolio.ui.StockDetailNewsOrNoticeListActivity.Action;
import com.selnotix.cwealth.util.Logger2;

/**
 * News response listener.
 */
class StockNewsResponseListener implements Response.Listener<StockDetailsNewsRaw> {

    StockNewsResponseListener(StockDetailNewsOrNoticeListActivity activity, Action action) {
        this.activity = activity;
        this.action = action;
    }
    
    public void handleNewsResponse(StockDetailsNewsRaw result) {
        if (result.status == 0) {
            // The title is the returned stock name followed by a fixed suffix.
            activity.header.setTitle(result.data.name + "-新闻");
            if(action == Action.Init) {
                // Init and Pull clear the list first, so a refresh shows only the new page; More
                // appends the page after the existing rows.
                activity.newsList.clear();
                activity.newsList.addAll(result.data.list);
            } else if(action == Action.Pull) {
                activity.newsList.clear();
                activity.newsList.addAll(result.data.list);
            } else if(action == Action.More) {
                activity.newsList.addAll(result.data.list);
            }
            Logger2.debug(StockDetailNewsOrNoticeListActivity.TAG, "mNewsList = " + activity.newsList.size());
            // The adapter always receives the full accumulated list, not just the new page.
            activity.newsAdapter.setData(activity.newsList);
            if(action == Action.Init) {
                activity.showContent();
                // A full page passes true and a shorter page false; e.g. with pageSize 20, 20
                // items give true and 7 give false.
                activity.listView.setLoadMoreFinished(result.data.list.size() >= activity.pageSize ? true : false);
            } else if(action == Action.Pull) {
                activity.showContent();
                // Pull also ends the refresh indicator, using the same full-page test.
                activity.listView.startLoading(result.data.list.size() >= activity.pageSize ? true : false, true);
            } else if(action == Action.More) {
                activity.listView.setLoadMoreDone(result.data.list.size() >= activity.pageSize ? true : false);
            }
        } else {
            // A non-zero status is handled per action exactly as a network error would be.
            if(action == Action.Init) {
                activity.showError(activity.currentRequest);
            } else if(action == Action.Pull) {
                activity.listView.startLoading(false, false);
                activity.showError(activity.currentRequest);
            } else if(action == Action.More) {
                activity.listView.showLoadMoreError();
            }
        }
    }

    @Override
    public void onResponse(StockDetailsNewsRaw result) {
        handleNewsResponse(result);
    }
    
    private final StockDetailNewsOrNoticeListActivity activity;
    private final Action action;
    
}
