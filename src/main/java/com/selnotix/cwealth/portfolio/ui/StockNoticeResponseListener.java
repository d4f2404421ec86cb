/*
 * Applies a notice list response to StockDetailNewsOrNoticeListActivity according to the Action
 * the request was made for. On status 0 it sets the header title from the stock name and replaces
 * (Init, Pull) or extends (More) noticeList. It then passes the whole list to noticeAdapter and
 * updates the list view's load state. Any other status follows the same per-action error paths as
 * StockNewsErrorListener.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.portfolio.StockDetailsNoticeRaw;
import com.selnotix.cwealth.portfolio.ui.StockDetailNewsOrNoticeListActivity.Action;

/**
 * Notice response listener.
 */
class StockNoticeResponseListener implements Response.Listener<StockDetailsNoticeRaw> {

    StockNoticeResponseListener(StockDetailNewsOrNoticeListActivity activity, Action action) {
        this.activity = activity;
        this.action = action;
    }
    
    public void handleNoticeResponse(StockDetailsNoticeRaw result) {
        if (result.status == 0) {
            // The title is the returned stock name followed by a fixed suffix.
            activity.header.setTitle(result.data.name + "-公告");
            if(action == Action.Init) {
                // Init and Pull clear the list first, so a refresh shows only the new page; More
                // appends the page after the existing rows.
                activity.noticeList.clear();
                activity.noticeList.addAll(result.data.list);
            } else if(action == Action.Pull) {
                activity.noticeList.clear();
                activity.noticeList.addAll(result.data.list);
            } else if(action == Action.More) {
                activity.noticeList.addAll(result.data.list);
            }
            // noticeAdapter always gets the full accumulated list, not only the latest page.
            activity.noticeAdapter.setData(activity.noticeList);
            if(action == Action.Init) {
                activity.showContent();
                // A full page passes true and a shorter one false; e.g. with pageSize 20, 20
                // notices give true and 5 give false.
                activity.listView.setLoadMoreFinished(result.data.list.size() >= activity.pageSize ? true : false);
            } else if(action == Action.Pull) {
                activity.showContent();
                // Pull also stops the refresh indicator, with the same full-page flag.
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
    public void onResponse(StockDetailsNoticeRaw result) {
        handleNoticeResponse(result);
    }
    private final StockDetailNewsOrNoticeListActivity activity;
    private final Action action;
    
}
