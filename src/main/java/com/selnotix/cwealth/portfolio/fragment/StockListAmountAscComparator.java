/*
 * Orders new-stock subjects by amount, smallest first, returning -1, 1 or 0. Equal amounts give 0,
 * so a stable sort keeps their earlier order.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class StockListAmountAscComparator implements Comparator {
    final NewStockListFragment listFragment;
    StockListAmountAscComparator(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public int compareAmountAsc(NewStockSubject lhs, NewStockSubject rhs) {
        return lhs.amount < rhs.amount ? -1 : (lhs.amount > rhs.amount ? 1 : 0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareAmountAsc((NewStockSubject) lhs, (NewStockSubject) rhs);
    }
}
