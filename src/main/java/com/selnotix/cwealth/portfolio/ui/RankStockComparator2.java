/*
 * Orders Stock objects for the rank screen by RankDetailsActivity's current rankId and rankType,
 * which are read on every comparison. Each supported pair compares one float field and breaks ties
 * on uniq_key. Any other combination returns 0 and treats all stocks as equal.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.Stock;

import java.util.Comparator;

class RankStockComparator2 implements Comparator {
    RankStockComparator2(RankDetailsActivity activity) {
        this.activity = activity;
        
    }

    public int compareStocks(Stock a, Stock b) {
        // For rankId "1" with "up", updown_percent is sorted descending with ties on descending
        // uniq_key; e.g. 3.5 comes before 1.2.
        if ("1".equals(activity.rankId) && "up".equals(activity.rankType)) {
            com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, "sort__ 全部涨幅榜-- ");
            return (Float.compare(b.updown_percent, a.updown_percent) != 0) ? 
                    Float.compare(b.updown_percent, a.updown_percent) : b.uniq_key.compareTo(a.uniq_key);
        } else if ("1".equals(activity.rankId) && "down".equals(activity.rankType)) {
            // The non-zero test only checks for a tie; the result is ascending by updown_percent,
            // with ties on ascending uniq_key.
            return (Float.compare(b.updown_percent, a.updown_percent) != 0) ? 
                    Float.compare(a.updown_percent, b.updown_percent) : a.uniq_key.compareTo(b.uniq_key);
        } else if ("2".equals(activity.rankId) && "up".equals(activity.rankType)) {
            com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, "sort__ 5分钟涨幅榜-- ");
            // rankId "2" applies the same up and down rules to five_min_updown_percent.
            return (Float.compare(b.five_min_updown_percent, a.five_min_updown_percent) != 0) ? 
                    Float.compare(b.five_min_updown_percent, a.five_min_updown_percent) : b.uniq_key.compareTo(a.uniq_key);
        } else if ("2".equals(activity.rankId) && "down".equals(activity.rankType)) {
            return (Float.compare(b.five_min_updown_percent, a.five_min_updown_percent) != 0) ? 
                    Float.compare(a.five_min_updown_percent, b.five_min_updown_percent) : a.uniq_key.compareTo(b.uniq_key);
        } else if ("3".equals(activity.rankId) && "up".equals(activity.rankType)) {
            // rankId "3" and "4" are handled only for "up", sorting descending by hs and by lb;
            // any other rankType falls through to 0.
            return (Float.compare(b.hs, a.hs) != 0) ? 
                    Float.compare(b.hs, a.hs) : b.uniq_key.compareTo(a.uniq_key);
        } else if ("4".equals(activity.rankId) && "up".equals(activity.rankType)) {
            return (Float.compare(b.lb, a.lb) != 0) ? 
                    Float.compare(b.lb, a.lb) : b.uniq_key.compareTo(a.uniq_key);
        }
        
        return 0;
    }
    
    @Override
    public int compare(Object a, Object b) {
        // A raw Comparator, so the casts throw ClassCastException for elements that are not Stock.
        return compareStocks((Stock)a, (Stock)b);
    }
    
    private final RankDetailsActivity activity;
}
