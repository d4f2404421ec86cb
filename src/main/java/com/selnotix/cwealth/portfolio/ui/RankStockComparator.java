/*
 * Comparator for rank stocks that picks its sort field and direction from the activity's rankId
 * and rankType at each comparison. Ties on the field are broken by uniq_key in the same direction.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.Stock;

import java.util.Comparator;

    class RankStockComparator implements Comparator<Stock> {
        final RankDetailsActivity activity;
        RankStockComparator(RankDetailsActivity activity){
            this.activity =activity;
        }
        @Override
        public int compare(Stock stock1, Stock stock2) {
            // These compare string content with equals, with the literal first so null values
            // simply do not match.
            if ("1".equals(activity.rankId) && "up".equals(activity.rankType)) {
                // Rank 1 up sorts by updown_percent from highest to lowest. For example, 3.2 sorts
                // ahead of 1.5.
                return Float.compare(stock2.updown_percent,  stock1.updown_percent)  != 0 ?
                         Float.compare(stock2.updown_percent,  stock1.updown_percent) : stock2.uniq_key.compareTo(stock1.uniq_key);
            } else if ("1".equals(activity.rankId) && "down".equals(activity.rankType)) {
                // The test only checks for a non-zero difference, so swapping the operands in the
                // result gives ascending order. For example, -4.0 sorts ahead of -1.0, and ties
                // order uniq_key ascending.
                return Float.compare(stock2.updown_percent,  stock1.updown_percent) != 0 ?
                         Float.compare(stock1.updown_percent,  stock2.updown_percent) : stock1.uniq_key.compareTo(stock2.uniq_key);
            } else if ("2".equals(activity.rankId) && "up".equals(activity.rankType)) {
                // Rank 2 follows the same pattern on five_min_updown_percent: highest first for
                // up, lowest first for down.
                return Float.compare(stock2.five_min_updown_percent,  stock1.five_min_updown_percent)  != 0 ?
                         Float.compare(stock2.five_min_updown_percent,  stock1.five_min_updown_percent) : stock2.uniq_key.compareTo(stock1.uniq_key);
            } else if ("2".equals(activity.rankId) && "down".equals(activity.rankType)) {
                return Float.compare(stock2.five_min_updown_percent,  stock1.five_min_updown_percent) != 0 ?
                         Float.compare(stock1.five_min_updown_percent,  stock2.five_min_updown_percent) : stock1.uniq_key.compareTo(stock2.uniq_key);
            } else if ("3".equals(activity.rankId) && "up".equals(activity.rankType)) {
                // Rank 3 supports only up and sorts hs from highest to lowest.
                return Float.compare(stock2.hs,  stock1.hs)  != 0 ?
                         Float.compare(stock2.hs,  stock1.hs) : stock2.uniq_key.compareTo(stock1.uniq_key);
            }
            else if ("4".equals(activity.rankId) && "up".equals(activity.rankType)) {
                // Rank 4 supports only up and sorts lb from highest to lowest.
                return Float.compare(stock2.lb,  stock1.lb) != 0 ?
                        Float.compare(stock2.lb,  stock1.lb) : stock2.uniq_key.compareTo(stock1.uniq_key);
            }
            // Any other rankId and rankType pair treats all stocks as equal, so a stable sort
            // keeps their existing order.
            return 0;
        }
    }
