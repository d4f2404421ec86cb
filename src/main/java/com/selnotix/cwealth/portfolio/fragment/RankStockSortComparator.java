/*
 * Orders Stock objects by a key chosen from the fragment's current rankId and rankType. Those
 * fields are read on each call, so one instance follows later rank changes. Up ranks put larger
 * values first and down ranks smaller ones, with uniq_key breaking ties the same way. Rank 1 uses
 * updown_percent, rank 2 five_min_updown_percent, rank 3 hs and rank 4 lb. Pairs that match no
 * branch compare as equal.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.util.Logger2;

import java.util.Comparator;

class RankStockSortComparator implements Comparator {
    final RankBaseFragment fragment;

    RankStockSortComparator(RankBaseFragment rankBaseFragment) {
        this.fragment = rankBaseFragment;
    }

    /**
     * For rank 3 up, hs values of 4.0 and 9.0 put the 9.0 stock first, since
     * Float.compare(bStock.hs, aStock.hs) is positive when b is larger.
     */
    public int compareStocks(Stock aStock, Stock bStock) {
        int ret = 0;
        if (this.fragment.rankId == "1" && this.fragment.rankType == "up") {
            Logger2.d(RankBaseFragment.TAG, "sort__ 全部涨幅榜-- ");
            ret = Float.compare(bStock.updown_percent, aStock.updown_percent) != 0 ? Float.compare(bStock.updown_percent, aStock.updown_percent) : bStock.uniq_key.compareTo(aStock.uniq_key);
        } else if (this.fragment.rankId == "1" && this.fragment.rankType == "down") {
            ret = Float.compare(bStock.updown_percent, aStock.updown_percent) != 0 ? Float.compare(aStock.updown_percent, bStock.updown_percent) : aStock.uniq_key.compareTo(bStock.uniq_key);
        } else if (this.fragment.rankId == "2" && this.fragment.rankType == "up") {
            Logger2.d(RankBaseFragment.TAG, "sort__ 5分钟涨幅榜-- ");
            ret = Float.compare(bStock.five_min_updown_percent, aStock.five_min_updown_percent) != 0 ? Float.compare(bStock.five_min_updown_percent, aStock.five_min_updown_percent) : bStock.uniq_key.compareTo(aStock.uniq_key);
        } else if (this.fragment.rankId == "2" && this.fragment.rankType == "down") {
            // Ascending here: five-minute changes of 1.5 and -0.3 put the -0.3 stock first, and
            // equal values order uniq_key A before B.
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
        // Casting to Stock means every element handed to the sort must be a Stock, or a
        // ClassCastException is thrown.
        return compareStocks((Stock) obj, (Stock) obj2);
    }
}
