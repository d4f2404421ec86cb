/*
 * Handles the result of a rank-list request made by RankBaseFragment, whether it comes from cache
 * or from the network. On status 0 it stores the payload, the sorted stock list and the keys on
 * the fragment. It then pushes the list to the adapter and sets the list view's load-more state
 * for the request type. Any other status hands the request type and silent flag to the fragment's
 * handleRefreshResult. The refreshing flag is cleared first on both paths, so a later
 * pull-to-refresh can start a new request.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.RankRawResultForNewInterface;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NetUtils;

class RankDataResponseListener implements CachedResponseCallback<RankRawResultForNewInterface> {
    final RankBaseFragment fragment;
    /**
     * Request type given by the caller: 0 and 1 take different adapter and list-view paths below,
     * and any other value only skips the switch.
     */
    final int requestType;
    /**
     * Not read on the success path; passed to handleRefreshResult when the status is not 0.
     */
    final boolean isSilent;

    RankDataResponseListener(RankBaseFragment rankBaseFragment, int i, boolean z) {
        this.fragment = rankBaseFragment;
        this.requestType = i;
        this.isSilent = z;
    }

    @Override
    public void onResponse(RankRawResultForNewInterface result, boolean isFromCache) {
        // The result must not be null, since result.status is read in this log line before any
        // check.
        Logger2.d(RankBaseFragment.TAG, "onResponse::result = " + result + " result.status = " + result.status + "result.data.list = " + (result.data != null ? result.data.list : null));
        // Cleared before the status check, so success and failure both end the in-flight refresh
        // that RankPullRefreshListener tests.
        this.fragment.refreshing = false;
        Logger2.d(RankBaseFragment.TAG, "requestRankListDataRefresh__ REFRESHING   END   ");
        if (result.status == 0) {
            this.fragment.hasDefaultCache = true;
            this.fragment.setLastUpdateTime(result.data.cache_time);
            this.fragment.rankResult = result.data;
            // The list is sorted locally before it is stored, so adapter rows and click positions
            // follow the sorted order.
            this.fragment.stockList = this.fragment.sortStocksLocally(this.fragment.rankResult.list);
            this.fragment.allKeys = this.fragment.rankResult.keys;
            Logger2.v(RankBaseFragment.TAG, "LOAD_MORE__REFRESH__DEFULT __22__ mKeys__" + this.fragment.allKeys.size() + "__mData__" + this.fragment.stockList.size());
            if (this.fragment.stockList != null) {
                this.fragment.showContentView();
                // With a network, a cached result does not update the adapter here. Without a
                // network, the list is always shown, cached or not.
                if (NetUtils.isNetworkAvailable()) {
                    if (!isFromCache) {
                        Logger2.i(RankBaseFragment.TAG, "tnt__ refreshData() ___ DEFAULT");
                        // Type 0 also re-sorts and refreshes. Any other type is handed to the
                        // adapter as 1.
                        if (this.requestType == 0) {
                            this.fragment.adapter.updateData(this.fragment.stockList, false, this.requestType);
                            this.fragment.sortAndRefresh();
                        } else {
                            this.fragment.adapter.updateData(this.fragment.stockList, false, 1);
                        }
                    }
                } else if (this.requestType == 0) {
                    this.fragment.adapter.updateData(this.fragment.stockList, false, this.requestType);
                } else {
                    this.fragment.adapter.updateData(this.fragment.stockList, false, 1);
                }
            } else {
                this.fragment.showEmptyView();
            }
            switch (this.requestType) {
                case 0:
                    Logger2.d(RankBaseFragment.TAG, "DEFAULT");
                    // True only for more than 100 keys: 150 keys passes true, and 80 keys passes
                    // false.
                    this.fragment.listView.setLoadMoreFinished(this.fragment.allKeys.size() > 100);
                    break;
                case 1:
                    this.fragment.listView.startLoading(this.fragment.allKeys.size() > 100, true);
                    if (!isFromCache) {
                        Logger2.v(RankBaseFragment.TAG, "tnt__ wh__  手动刷新  !isFromCache  消失的逻辑");
                        // A fresh network result resets the auto-refresh error counter before the
                        // fragment rechecks its error state.
                        this.fragment.autoRefreshErrorCount = 0;
                        this.fragment.checkAutoRefreshError();
                    }
                    break;
                default:
                    break;
            }
            // Only the success path hides the loading view here.
            this.fragment.hideLoadingView();
            return;
        }
        Logger2.e(RankBaseFragment.TAG, "hotResponseListener::onResponse request failed!!!");
        Logger2.d(RankBaseFragment.TAG, "requestRankListDataRefresh__ REFRESHING   END   ERROR  ");
        this.fragment.handleRefreshResult(this.requestType, this.isSilent);
    }
}
