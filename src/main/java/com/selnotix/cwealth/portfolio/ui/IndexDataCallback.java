/*
 * Applies an index-details response to the stock detail page. onResponse casts the result to
 * IndexDetailInfoRaw and passes it to handleResponse. On status 0 the header info and yesterday's
 * close are set and the index top fragment is updated; a full load also sets the refresh label and
 * the title as name(code) and fills the bottom fragment with the ranking data. The partial flag
 * from construction chooses between those paths, any other status goes to handleError, and the
 * refresh animation is stopped in both cases.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.IndexDetailInfo;
import com.selnotix.cwealth.bean.portfolio.IndexDetailInfoRaw;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;

/**
 * 指数数据的回调监听器
 */
class IndexDataCallback implements CachedResponseCallback {
    private final StockDetailsActivity activity;

    private final boolean partial;

    IndexDataCallback(StockDetailsActivity activity, boolean partial) {

        this.activity = activity;
        this.partial = partial;
    }

    public void handleResponse(IndexDetailInfoRaw result, boolean isFrom) {
        activity.isFirstLoad = false;

        if (result.status == 0) {

            IndexDetailInfo details = result.data;
            activity.setStockInfo(details.name, details.price, details.updown_percent, details.prd_type,
                    details.uniq_key);

            if (!partial) {
                activity.setRefreshLabel(result.data.cache_time);
            }

            // When isFrom is false the error count goes back to 0 and the title bar is updated
            // with it; a true isFrom leaves both as they are.
            if (!isFrom) {
                activity.errorCount = 0;
                activity.updateTitleBarState(activity.errorCount);
            }

            activity.yesterdayClosePrice = result.data.yest_close_price;

            if (!partial) {
                Logger2.debug(StockDetailsActivity.TAG, "tnt__ stockdetails__\u3000index mStockStareItem\u3000\uff1d\u3000"
                        + String.valueOf(activity.stockStareItem));

                activity.header.setTitle(result.data.name + "(" + result.data.code + ")");
                activity.indexTopFragment.update(result.data, partial);
                activity.indexBottomFragment.update(result.data.rank_data, result.data.uniq_key);
                // The log line calls toString on rank_data, so a full load needs rank_data to be
                // non-null.
                Logger2.info(StockDetailsActivity.TAG, "result.data.rank_data = " + result.data.rank_data.toString());
            } else {
                activity.indexTopFragment.update(result.data, partial);
            }

            activity.refreshScrollView.finishRefresh(true);
        } else {
            activity.handleError(partial);
        }

        activity.stopRefreshAnimation();
    }

    @Override
    public void onResponse(Object result, boolean isFrom) {
        handleResponse((IndexDetailInfoRaw) result, isFrom);
    }
}
