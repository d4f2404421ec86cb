/*
 * Orders subjects by amount_online, largest first, by flipping the signs. Values 8 and 2 give -1,
 * so 8 sorts ahead, and equal values give 0.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class StockListOnlineAmountDescComparator implements Comparator {
    final NewStockListFragment listFragment;
    StockListOnlineAmountDescComparator(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public int compareOnlineAmountDesc(NewStockSubject lhs, NewStockSubject rhs) {
        return lhs.amount_online < rhs.amount_online ? 1 : (lhs.amount_online > rhs.amount_online ? -1 : 0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareOnlineAmountDesc((NewStockSubject) lhs, (NewStockSubject) rhs);
    }
}
