/*
 * Applies a stock-details response to the stock detail page. onResponse casts the result to
 * StockDetailsRaw for handleResponse. On status 0 the header info is set, the stock is marked
 * read, and dataReady and yesterday's close are updated; a full load also sets the refresh label
 * and binds details, special focus, news, notices and the margin-trade and cash-flow area, while a
 * partial one goes through handleStockAutoUpdate. Any other status goes to handleError, and the
 * refresh animation is stopped in both cases.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.StockDetails;
import com.selnotix.cwealth.bean.portfolio.StockDetailsRaw;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.portfolio.quote.RecommendManager;
import com.selnotix.cwealth.util.Logger2;

/**
 * 股票数据的回调监听器
 */
class StockDataCallback implements CachedResponseCallback {
    private final StockDetailsActivity activity;

    private final boolean partial;

    StockDataCallback(StockDetailsActivity activity, boolean partial) {

        this.activity = activity;
        this.partial = partial;
    }

    public void handleResponse(StockDetailsRaw result, boolean isFromCache) {

        activity.isFirstLoad = false;

        if (result.status == 0) {
            Logger2.info(StockDetailsActivity.TAG, "onResponse::result = " + result + " status = " + result.status);

            StockDetails details = result.data;
            activity.setStockInfo(details.name, details.price, details.updown_percent, details.prd_type,
                    details.uniq_key);
            // Every successful response marks the stock read, cached or not, partial or full.
            RecommendManager.getInstance().markRead(result.data.uniq_key);

            if (!partial) {
                activity.setRefreshLabel(result.data.cache_time);
            }

            if (!isFromCache) {
                activity.errorCount = 0;
                activity.updateTitleBarState(activity.errorCount);
            }

            // dataReady follows the details' own status: 1.0 gives true, 0.0 gives false.
            activity.dataReady = (result.data.status != 0.0f);
            activity.yesterdayClosePrice = result.data.yest_close_price;

            if (!partial) {
                // A full load stores the details before binding them.
                activity.mStockDetails = result.data;

                Logger2.debug(StockDetailsActivity.TAG, "tnt__ stockdetails__\u3000stock mStockStareItem\u3000\uff1d\u3000"
                        + String.valueOf(activity.stockStareItem));

                activity.bindStockDetails(result.data);

                // 特别关注信息
                activity.showSpecialFocus(result.data.focus);
                activity.bindNews(activity.newsList, result.data.news_list);
                activity.bindNotices(activity.noticeList, result.data.notice_list);

                // 两融数据
                activity.handleMarginTradeAndFundDisplay(result.data.margin_trade, result.data.cash_flow);
            } else {
                activity.handleStockAutoUpdate(result.data);
                // Stored only after handleStockAutoUpdate, so that method runs while mStockDetails
                // still holds the previous details.
                activity.mStockDetails = result.data;
            }

            activity.refreshScrollView.finishRefresh(true);

        } else {
            activity.handleError(partial);
        }

        activity.stopRefreshAnimation();
    }

    @Override
    public void onResponse(Object result, boolean isFromCache) {
        handleResponse((StockDetailsRaw) result, isFromCache);
    }
}
