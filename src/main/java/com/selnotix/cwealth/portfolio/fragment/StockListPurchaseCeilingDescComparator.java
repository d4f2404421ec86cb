/*
 * Orders subjects by purchase_ceiling, largest first, by flipping the signs. Ceilings 6 and 9 give
 * 1, so 9 sorts ahead, and equal ceilings give 0.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class StockListPurchaseCeilingDescComparator implements Comparator {
    final NewStockListFragment listFragment;
    StockListPurchaseCeilingDescComparator(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public int comparePurchaseCeilingDesc(NewStockSubject lhs, NewStockSubject rhs) {
        return lhs.purchase_ceiling < rhs.purchase_ceiling ? 1 : (lhs.purchase_ceiling > rhs.purchase_ceiling ? -1 : 0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.comparePurchaseCeilingDesc((NewStockSubject) lhs, (NewStockSubject) rhs);
    }
}
