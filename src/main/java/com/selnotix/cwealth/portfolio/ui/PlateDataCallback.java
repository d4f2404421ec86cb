/*
 * Applies a plate (sector) response, carried in the same IndexDetailInfoRaw type as indexes, to
 * the stock detail page. onResponse casts the result and passes it to handleResponse. On status 0
 * the header info and yesterday's close are set and the plate top fragment is updated; a full load
 * also sets the refresh label, uses the plain name as title and fills the bottom fragment with
 * ranking data. Any other status goes to handleError with the partial flag. Unlike the fund, index
 * and stock callbacks, this one makes no stopRefreshAnimation call.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.IndexDetailInfo;
import com.selnotix.cwealth.bean.portfolio.IndexDetailInfoRaw;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;

/**
 * 板块数据的回调监听器
 */
class PlateDataCallback implements CachedResponseCallback {
    private final StockDetailsActivity activity;

    private final boolean partial;

    PlateDataCallback(StockDetailsActivity activity, boolean partial) {

        this.activity = activity;
        this.partial = partial;
    }

    public void handleResponse(IndexDetailInfoRaw result, boolean isFromCache) {

        Logger2.info(StockDetailsActivity.TAG, "onResponse::plateDetailResponseListener isFromCache = " + isFromCache);

        activity.isFirstLoad = false;

        if (result.status == 0) {
            IndexDetailInfo details = result.data;
            activity.setStockInfo(details.name, details.price, details.updown_percent, details.prd_type,
                    details.uniq_key);

            if (!partial) {
                activity.setRefreshLabel(result.data.cache_time);
            }

            // Only a response that did not come from the cache resets the error count to 0 and
            // updates the title bar with it.
            if (!isFromCache) {
                activity.errorCount = 0;
                activity.updateTitleBarState(activity.errorCount);
            }

            activity.yesterdayClosePrice = result.data.yest_close_price;

            if (!partial) {
                activity.header.setTitle(result.data.name);

                // 显示页面UI上面的内容区域的数据
                activity.plateTopFragment.update(result.data, partial);
                activity.plateBottomFragment.update(result.data.rank_data, result.data.uniq_key);
            } else {
                activity.plateTopFragment.update(result.data, partial);
            }
            activity.refreshScrollView.finishRefresh(true);
        } else {
            activity.handleError(partial);
        }
    }

    @Override
    public void onResponse(Object result, boolean isFromCache) {
        handleResponse((IndexDetailInfoRaw) result, isFromCache);
    }
}
