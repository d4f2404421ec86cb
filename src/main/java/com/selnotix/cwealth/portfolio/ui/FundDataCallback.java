/*
 * Applies a fund-details response to the stock detail page. onResponse casts the result to
 * FundDetailsRaw and hands it to handleResponse. On status 0 the header info, yesterday's close
 * and the fund top fragment are updated, and a full load also sets the refresh label, title,
 * special focus, notices and margin-trade area. The partial flag fixed at construction decides
 * between the full and the top-only rebind; any other status goes to the activity's error
 * handling.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.FundDetails;
import com.selnotix.cwealth.bean.portfolio.FundDetailsRaw;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;

/**
 * 基金数据的回调监听器
 */
class FundDataCallback implements CachedResponseCallback {
    private final StockDetailsActivity activity;

    /**
     * True for an update that rebinds only the top figures; false for a full page load.
     */
    private final boolean partial;

    FundDataCallback(StockDetailsActivity activity, boolean partial) {

        this.activity = activity;
        this.partial = partial;
    }

    public void handleResponse(FundDetailsRaw result, boolean isFromCache) {
        activity.isFirstLoad = false;
        if (result.status == 0) {
            Logger2.debug(StockDetailsActivity.TAG, "fundDetailResponseListener result = " + result);

            FundDetails details = result.data;
            activity.setStockInfo(details.name, details.price, details.updown_percent, details.prd_type,
                    details.uniq_key);

            if (!partial) {
                activity.setRefreshLabel(result.data.cache_time);
            }

            // Only a response that did not come from the cache resets the error count and the
            // title bar state, so cached data alone does not clear a shown error.
            if (!isFromCache) {
                activity.errorCount = 0;
                activity.updateTitleBarState(activity.errorCount);
            }

            activity.yesterdayClosePrice = result.data.yest_close_price;

            if (!partial) {
                Logger2.debug(StockDetailsActivity.TAG, "tnt__ stockdetails__\u3000fund mStockStareItem\u3000\uff1d\u3000"
                        + String.valueOf(activity.stockStareItem));

                activity.header.setTitle(result.data.name + "(" + result.data.code + ")");

                activity.fundTopFragment.update(result.data, partial);
                activity.showSpecialFocus(result.data.focus);
                activity.bindNotices(activity.noticeList, result.data.notice_list);
                // Funds pass null for the cash-flow argument, where the stock callback passes its
                // cash_flow data.
                activity.handleMarginTradeAndFundDisplay(result.data.margin_trade, null);
            } else {
                activity.fundTopFragment.update(result.data, partial);
            }
            activity.refreshScrollView.finishRefresh(true);
        } else {
            activity.handleError(partial);
        }
        // Runs after both the success and the error branch, so the refresh animation stops either
        // way.
        activity.stopRefreshAnimation();
    }

    @Override
    public void onResponse(Object result, boolean isFromCache) {
        handleResponse((FundDetailsRaw) result, isFromCache);
    }
}
