/*
 * Orders subjects by amount_online, smallest first, returning -1, 1 or 0. Equal values give 0, so
 * a stable sort keeps those subjects in their earlier order.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class StockListOnlineAmountAscComparator implements Comparator {
    final NewStockListFragment listFragment;
    StockListOnlineAmountAscComparator(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public int compareOnlineAmountAsc(NewStockSubject lhs, NewStockSubject rhs) {
        return lhs.amount_online < rhs.amount_online ? -1 : (lhs.amount_online > rhs.amount_online ? 1 : 0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareOnlineAmountAsc((NewStockSubject) lhs, (NewStockSubject) rhs);
    }
}
