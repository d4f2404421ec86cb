/*
 * Static helpers used while turning a rank answer into list rows. One builds the ordered key list
 * from whichever shape the answer came in; the other flags a received stock as new.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.RankRawResultForNewInterface;
import com.selnotix.cwealth.bean.portfolio.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the rank answers of a hot-stock tab.
 */
class RankUtils {

    /**
     * The keys of every stock in the rank, in rank order: from the stocks in list, or from
     * data.keys when the answer carries the rank in data.
     */
    static List<String> covertRankRawResult2KeyList(RankRawResultForNewInterface rawResult) {
        List<String> keys = new ArrayList<String>();
        // list wins whenever it is non-null, even if it is empty; data.keys is then ignored. For
        // example, a list of [A, null, a stock with a null key, B] yields [A, B]. The result is
        // never null.
        if (rawResult.list != null) {
            for (Stock stock : rawResult.list) {
                if (stock != null && stock.uniq_key != null) {
                    keys.add(stock.uniq_key);
                }
            }
        } else if (rawResult.data != null && rawResult.data.keys != null) {
            // Keys are copied as they come, so any null entries in data.keys are kept.
            keys.addAll(rawResult.data.keys);
        }
        return keys;
    }

    /**
     * A stock received by key, made ready for the list: a fresh row that still has to be drawn
     * and animated.
     */
    static Stock readyForList(Stock received) {
        // Changes the given object in place and returns that same object, so the caller's
        // reference is now flagged for drawing and animation.
        received.needAutoRefresh = true;
        received.isAnimPlayed = false;
        return received;
    }
}
