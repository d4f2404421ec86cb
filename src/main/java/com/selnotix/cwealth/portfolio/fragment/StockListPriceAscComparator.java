/*
 * Orders subjects by price, lowest first, returning -1, 1 or 0. Equal prices give 0, so a stable
 * sort keeps their earlier order.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class StockListPriceAscComparator implements Comparator {
    final NewStockListFragment listFragment;
    StockListPriceAscComparator(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public int comparePriceAsc(NewStockSubject lhs, NewStockSubject rhs) {
        return lhs.price < rhs.price ? -1 : (lhs.price > rhs.price ? 1 : 0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.comparePriceAsc((NewStockSubject) lhs, (NewStockSubject) rhs);
    }
}
