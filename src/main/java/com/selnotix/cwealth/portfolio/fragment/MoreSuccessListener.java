/*
 * Success path of a by-key stock request for the rank fragment, built with the request type and
 * the list of keys that were asked for. It updates the fragment's shared stockList and then tells
 * the adapter what changed. The success listener and the error listener report failure through the
 * same handleMoreRefreshError(type) call.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.RankRawResultForNewInterface;
import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;

import java.util.List;

/**
 * Handles the stocks fetched by key. Type 2 (load more) appends them; types 3 (scroll) and 4
 * (auto refresh) put each one in place of the row with the same key, or add it when it is new.
 */
class MoreSuccessListener implements CachedResponseCallback<RankRawResultForNewInterface> {
    final RankBaseFragment fragment;
    final int type;
    final List<String> keys;

    MoreSuccessListener(RankBaseFragment fragment, int type, List<String> keys) {
        this.fragment = fragment;
        this.type = type;
        this.keys = keys;
    }

    @Override
    public void onResponse(RankRawResultForNewInterface result, boolean isFromCache) {
        // A nonzero status or missing data is handled exactly like a network error of the same
        // type.
        if (result.status != 0 || result.data == null) {
            Logger2.error(RankBaseFragment.TAG, "moreResponseListener::onResponse request failed!!!");
            fragment.handleMoreRefreshError(type);
            return;
        }
        fragment.setLastUpdateTime(result.data.cache_time);
        // The fetched stocks pass through the fragment's sortStocksLocally before they are
        // appended or merged.
        List<Stock> list = fragment.sortStocksLocally(result.data.list);
        Logger2.debug(RankBaseFragment.TAG, "tnt__ refreshData() type = " + type + " list.size = " + list.size() + " stockList.size = " + fragment.stockList.size());
        // Every type other than 3 or 4 takes the append path, not only type 2.
        if (type != 3 && type != 4) {
            fragment.stockList.addAll(list);
            // The adapter receives the whole grown list here. Example for the next line: with
            // pageSize 20, a request for 20 keys passes true and a request for 7 keys passes
            // false.
            fragment.adapter.updateData(fragment.stockList, false, 2);
            // A full page means more keys may follow.
            fragment.listView.setLoadMoreDone(keys.size() >= fragment.pageSize);
        } else {
            for (Stock stock : list) {
                // indexOf relies on Stock equality. A match is replaced where it stands, so row
                // positions don't shift. A stock with no match is added at the end.
                int position = fragment.stockList.indexOf(stock);
                if (position >= 0) {
                    fragment.stockList.set(position, stock);
                } else {
                    fragment.stockList.add(stock);
                }
            }
            // Cached answers don't reset the error count; only a fresh network answer for type 4
            // clears it.
            if (type == 4 && !isFromCache) {
                // A successful auto refresh from the network clears the error state.
                fragment.autoRefreshErrorCount = 0;
                fragment.checkAutoRefreshError();
            }
            // Here the adapter gets only the fetched stocks, together with the type, not the whole
            // merged list.
            fragment.adapter.updateData(list, true, type);
        }
    }
}
