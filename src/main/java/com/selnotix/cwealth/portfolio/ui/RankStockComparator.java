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
            // These are reference comparisons with ==, so they only match String instances that
            // are identical to the literals.
            if (activity.rankId == "1" && activity.rankType == "up") {
                return Float.compare(stock2.updown_percent,  stock1.updown_percent)  != 0 ?
                         Float.compare(stock2.updown_percent,  stock1.updown_percent) : stock2.uniq_key.compareTo(stock1.uniq_key);
            } else if (activity.rankId == "1" && activity.rankType == "down") {
                // Down ranking: lower percent first, ties by uniq_key ascending. The nonzero test
                // is symmetric, so only the result is reversed.
                return Float.compare(stock2.updown_percent,  stock1.updown_percent) != 0 ?
                         Float.compare(stock1.updown_percent,  stock2.updown_percent) : stock1.uniq_key.compareTo(stock2.uniq_key);
            } else if (activity.rankId == "2" && activity.rankType == "up") {
                return Float.compare(stock2.five_min_updown_percent,  stock1.five_min_updown_percent)  != 0 ?
                         Float.compare(stock2.five_min_updown_percent,  stock1.five_min_updown_percent) : stock2.uniq_key.compareTo(stock1.uniq_key);
            } else if (activity.rankId == "2" && activity.rankType == "down") {
                return Float.compare(stock2.five_min_updown_percent,  stock1.five_min_updown_percent) != 0 ?
                         Float.compare(stock1.five_min_updown_percent,  stock2.five_min_updown_percent) : stock1.uniq_key.compareTo(stock2.uniq_key);
            } else if (activity.rankId == "3" && activity.rankType == "up") {
                return Float.compare(stock2.hs,  stock1.hs)  != 0 ?
                         Float.compare(stock2.hs,  stock1.hs) : stock2.uniq_key.compareTo(stock1.uniq_key);
            }
            else if (activity.rankId == "4" && activity.rankType == "up") {
                return Float.compare(stock2.lb,  stock1.lb) != 0 ?
                        Float.compare(stock2.lb,  stock1.lb) : stock2.uniq_key.compareTo(stock1.uniq_key);
            }
            return 0;
        }
    }
