/*
 * Orders subjects by price, highest first, by flipping the signs. Prices 10 and 4 give -1, so 10
 * sorts ahead.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class StockListPriceDescComparator implements Comparator {
    final NewStockListFragment listFragment;
    StockListPriceDescComparator(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public int comparePriceDesc(NewStockSubject lhs, NewStockSubject rhs) {
        return lhs.price < rhs.price ? 1 : (lhs.price > rhs.price ? -1 : 0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.comparePriceDesc((NewStockSubject) lhs, (NewStockSubject) rhs);
    }
}
