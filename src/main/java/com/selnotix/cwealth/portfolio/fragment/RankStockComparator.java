/*
 * Comparator over Stock objects whose order depends on the fragment's rankId and rankType, read on
 * each comparison. Rank 1 compares the overall change percentage and rank 2 the five-minute one,
 * descending for up and ascending for down. Ranks 3 and 4 compare hs and lb, descending and only
 * for up. Ties are broken by uniq_key in the same direction, and any other combination returns 0.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.util.Logger2;

import java.util.Comparator;

class RankStockComparator implements Comparator {
    final RankBaseFragment fragment;

    RankStockComparator(RankBaseFragment rankBaseFragment) {
        this.fragment = rankBaseFragment;
    }

    /**
     * For rank 1 up, a stock at 3.5 sorts before one at 1.2, because Float.compare(b, a) is
     * negative when a is larger. With equal percentages, uniq_key B sorts before A.
     */
    public int compareStocks(Stock aStock, Stock bStock) {
        int ret = 0;
        if (this.fragment.rankId == "1" && this.fragment.rankType == "up") {
            Logger2.d(RankBaseFragment.TAG, "sort__ 全部涨幅榜-- ");
            ret = Float.compare(bStock.updown_percent, aStock.updown_percent) != 0 ? Float.compare(bStock.updown_percent, aStock.updown_percent) : bStock.uniq_key.compareTo(aStock.uniq_key);
        } else if (this.fragment.rankId == "1" && this.fragment.rankType == "down") {
            // The nonzero test compares b with a, but the returned value compares a with b, which
            // gives ascending order: -2.0 sorts before 0.5.
            ret = Float.compare(bStock.updown_percent, aStock.updown_percent) != 0 ? Float.compare(aStock.updown_percent, bStock.updown_percent) : aStock.uniq_key.compareTo(bStock.uniq_key);
        } else if (this.fragment.rankId == "2" && this.fragment.rankType == "up") {
            Logger2.d(RankBaseFragment.TAG, "sort__ 5分钟涨幅榜-- ");
            ret = Float.compare(bStock.five_min_updown_percent, aStock.five_min_updown_percent) != 0 ? Float.compare(bStock.five_min_updown_percent, aStock.five_min_updown_percent) : bStock.uniq_key.compareTo(aStock.uniq_key);
        } else if (this.fragment.rankId == "2" && this.fragment.rankType == "down") {
            ret = Float.compare(bStock.five_min_updown_percent, aStock.five_min_updown_percent) != 0 ? Float.compare(aStock.five_min_updown_percent, bStock.five_min_updown_percent) : aStock.uniq_key.compareTo(bStock.uniq_key);
        } else if (this.fragment.rankId == "3" && this.fragment.rankType == "up") {
            ret = Float.compare(bStock.hs, aStock.hs) != 0 ? Float.compare(bStock.hs, aStock.hs) : bStock.uniq_key.compareTo(aStock.uniq_key);
        } else if (this.fragment.rankId == "4" && this.fragment.rankType == "up") {
            ret = Float.compare(bStock.lb, aStock.lb) != 0 ? Float.compare(bStock.lb, aStock.lb) : bStock.uniq_key.compareTo(aStock.uniq_key);
        }
        return ret;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        // Both arguments are cast to Stock, so the sorted list must hold only Stock objects or a
        // ClassCastException is thrown.
        return compareStocks((Stock) obj, (Stock) obj2);
    }
}
