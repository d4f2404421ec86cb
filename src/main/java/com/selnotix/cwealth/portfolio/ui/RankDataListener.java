/*
 * Handles cached or network rank responses for the rank details screen and merges them into
 * activity.stocks according to the request type. Types 3 and 4 merge rows into the existing list
 * and pass only the new rows to the adapter. Every other type appends the rows and passes the
 * whole list. A non-zero status only reports the load as finished.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.RankRawResultForNewInterface;
import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;

import java.util.List;

class RankDataListener implements CachedResponseCallback {
    final RankDetailsActivity activity;
    /**
     * Request type chosen by the caller. 3 and 4 select the merge path, 4 also resets the refresh
     * counter, and 2 also updates the load-more footer.
     */
    final int type;
    /**
     * List supplied by the caller. Only its size is read, in the load-more check.
     */
    final List list;
    RankDataListener(RankDetailsActivity activity, int type, List list){
        this.activity = activity;
        this.type = type;
        this.list = list;
    }

    private void handleRankResult(RankRawResultForNewInterface result, boolean isCache){
        if(result.status == 0) {
            activity.setLastUpdateTime(result.data.cache_time);
            // This local list, sorted by the activity, shadows the field of the same name for the
            // rest of the method.
            List<Stock> list = activity.sortStocks(result.data.list);

            Logger2.debug(RankDetailsActivity.logTag, "tnt__ refreshData()  __ list.size 处理之前  = " + list.size());
            Logger2.debug(RankDetailsActivity.logTag, "tnt__ refreshData()  __ mData.size 处理之前  = " + activity.stocks.size());
            if (type != 3 && type != 4) {
                // The append path sorts the already sorted rows again before adding them to the
                // end of activity.stocks.
                activity.stocks.addAll(activity.sortStocks(list));
                Logger2.verbose(RankDetailsActivity.logTag, "MoreRequestLisener__ LoadMore__   ");
                Logger2.info(RankDetailsActivity.logTag, "tnt__ refreshData() ___ LOAD_MORE");
                activity.adapter.updateData(activity.stocks, false, 2);
            } else {

                // replace stocks already in the list in place, append new ones
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Stock stock = (Stock) list.get(i);
                        // contains and indexOf rely on Stock.equals. For example, if the stocks
                        // are A, B, C and an incoming B' equals B, B' replaces B at index 1, while
                        // a new D is appended as the fourth entry.
                        if (activity.stocks.contains(stock)) {
                            int position = activity.stocks.indexOf(stock);
                            activity.stocks.remove(position);
                            activity.stocks.add(position, stock);
                        } else {
                            activity.stocks.add(stock);
                        }
                    }
                }
                if (type == 4) {
                    Logger2.info(RankDetailsActivity.logTag, "tnt__ refreshData() ___ AUTO_REFRESH  ");
                    // Only network responses reset refreshCount and the refresh button. Cached
                    // results leave them unchanged.
                    if (isCache == false) {
                        activity.refreshCount = 0;
                        activity.updateRefreshButton();
                    }
                    activity.adapter.updateData(list, true, 4);
                } else {
                    Logger2.info(RankDetailsActivity.logTag, "tnt__ refreshData() ___ SCROLL_REFRESH  ");
                    Logger2.debug(RankDetailsActivity.logTag, "tnt__ refreshData()  __ list.size 处理之后  = " + list.size());
                    Logger2.debug(RankDetailsActivity.logTag, "tnt__ refreshData()  __ mData.size 处理之后  = " + activity.stocks.size());
                    activity.adapter.updateData(list, true, 3);
                }
            }
            if (type != 3 && type != 4) {
                if (type == 2) {
                    // The footer is marked done when the caller's list holds at least 100 entries.
                    // For example, 100 gives true and 99 gives false.
                    activity.listView.setLoadMoreDone(this.list.size() >= 100);
                }
            }
        } else {
            // A failed status skips every list change and only notifies the activity for this
            // type.
            activity.onLoadMoreFinished(type);
        }
    }

    @Override
    public void onResponse(Object response, boolean isCache) {
        handleRankResult((RankRawResultForNewInterface) response,isCache);
    }
}
