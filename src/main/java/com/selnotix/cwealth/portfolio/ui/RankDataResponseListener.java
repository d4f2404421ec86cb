/*
 * Handles the rank list response for RankDetailsActivity, whether it comes from cache or from the
 * network. It clears the refreshing flag first. On a failed status it hands the request's rank
 * type and retry flag back to onRefreshFinished. On success it stores the result, sorts its list
 * into the activity's stocks, updates the title and adapter, and sets the list view's load-more
 * state. The rankType given at construction picks the adapter mode and the list-view branch.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.RankRawResultForNewInterface;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.NetUtils;

class RankDataResponseListener implements CachedResponseCallback {
    /**
     * rankType and retry are fixed per instance, so each request carries its own listener with its
     * own values.
     */
    RankDataResponseListener(RankDetailsActivity activity, int i, boolean flag) {
        this.activity = activity;
        rankType = i;
        retry = flag;
    }

	public void handleResponse(RankRawResultForNewInterface result, boolean fromCache) {
        // The log line reads result.data.list, when data is present, before status is checked.
        com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, (new StringBuilder())
                .append("onResponse::result = ").append(result).append(" result.status = ").append(result.status)
                .append("result.data.list = ").append(result.data == null ? null : result.data.list).toString());
        // Cleared before the status check, so a failed response also lets RankRefreshListener
        // start a new refresh.
        activity.refreshing = false;
        com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, "requestRankListDataRefresh__ REFRESHING   END   ");
        if (result.status != 0) {
            com.selnotix.cwealth.util.Logger2.error(RankDetailsActivity.logTag,
                    "hotResponseListener::onResponse request failed!!!");
            com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag,
                    "requestRankListDataRefresh__ REFRESHING   END   ERROR  ");
            // The rank type and retry flag go back unchanged, so the activity sees which request
            // failed and how it was issued.
            activity.onRefreshFinished(rankType, retry);
            return;
        }
        // Only reached on status 0; from here on the activity's rank state is replaced by this
        // result.
        activity.hasDefaultCache = true;
        activity.setLastUpdateTime(result.data.cache_time);
        activity.rankResult = result.data;
        // stocks holds the sorted copy from sortStocks, which is what the adapter and item clicks
        // index into.
        activity.stocks = activity.sortStocks(activity.rankResult.list);
        activity.allKeys = activity.rankResult.keys;
        // The title comes from the server's rank_name only when rankId is "10"; other ranks keep
        // their current title.
        if ("10".equals(activity.rankId)) {
            activity.title = activity.rankResult.rank_name;
            com.selnotix.cwealth.util.Logger2.verbose(RankDetailsActivity.logTag, (new StringBuilder())
                    .append("tnt__ rank_name = ").append(activity.title).toString());

            activity.updateTitle();
        }
        com.selnotix.cwealth.util.Logger2.verbose(RankDetailsActivity.logTag, "LOAD_MORE__REFRESH__DEFULT __22__ mKeys__"
                + activity.allKeys.size() + "__mData__" + activity.stocks.size());
        // A null stock list shows the no-content view instead of updating the adapter.
        if (activity.stocks != null) {
            activity.hideNoContent();
            // With network available, only a non-cache response reaches the adapter, so cached
            // data does not overwrite the display. Offline, any response is displayed, cached or
            // not.
            if (NetUtils.isNetworkAvailable()) {
                if (!fromCache) {
                    com.selnotix.cwealth.util.Logger2.info(RankDetailsActivity.logTag,
                            (new StringBuilder()).append("tnt__ refreshData() ___ DEFAULT").toString());
                    // The adapter's third argument is 0 for rankType 0 and 1 for every other type.
                    if(rankType==0){
                    activity.adapter.updateData(activity.stocks, false,0);
                }else{
                    activity.adapter.updateData(activity.stocks, false,1);
                }
                }
            }else{
                if(rankType==0){
                    activity.adapter.updateData(activity.stocks, false,0);
                }else{
                activity.adapter.updateData(activity.stocks, false,1);
            }
            }
        } else {
            activity.showNoContent();
        }
        // Types other than 0 and 1 skip this switch and leave the load-more state unchanged.
        switch (rankType) {
        case 0:
            com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, "DEFAULT");
            // More than 100 keys passes true, otherwise false; e.g. 150 keys gives true and 80
            // keys gives false.
            if (activity.allKeys.size() > 100) {
                activity.listView.setLoadMoreFinished(true);
            } else {
                activity.listView.setLoadMoreFinished(false);
            }
            break;
        case 1:
            // Type 1 calls startLoading with the same more-than-100-keys test and true as its
            // second argument.
            activity.listView.startLoading(activity.allKeys.size() > 100, true);
            // Only a network response resets refreshCount and the refresh button; a cached one
            // leaves them as they were.
            if (!fromCache) {
                activity.refreshCount = 0;
                activity.updateRefreshButton();
            }
            break;
        }
        // Runs on every successful path, including the no-content case.
        activity.showListState();
    }

    @Override
    public void onResponse(Object result, boolean fromCache) {
        handleResponse((RankRawResultForNewInterface) result, fromCache);
    }

    private final RankDetailsActivity activity;
    private final int rankType;
    private final boolean retry;

}
