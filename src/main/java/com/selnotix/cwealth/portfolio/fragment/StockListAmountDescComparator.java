/*
 * Orders new-stock subjects by amount, largest first, by flipping the signs. Amounts 5 and 3 give
 * -1, so 5 sorts ahead. Both arguments must be NewStockSubject.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class StockListAmountDescComparator implements Comparator {
    final NewStockListFragment listFragment;
    StockListAmountDescComparator(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public int compareAmountDesc(NewStockSubject lhs, NewStockSubject rhs) {
        return lhs.amount < rhs.amount ? 1 : (lhs.amount > rhs.amount ? -1 : 0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareAmountDesc((NewStockSubject) lhs, (NewStockSubject) rhs);
    }
}
