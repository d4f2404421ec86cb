/*
 * Orders subjects by purchase_ceiling, smallest first, returning -1, 1 or 0. Equal ceilings give
 * 0, so a stable sort keeps those subjects in their earlier order.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class StockListPurchaseCeilingAscComparator implements Comparator {
    final NewStockListFragment listFragment;
    StockListPurchaseCeilingAscComparator(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public int comparePurchaseCeilingAsc(NewStockSubject lhs, NewStockSubject rhs) {
        return lhs.purchase_ceiling < rhs.purchase_ceiling ? -1 : (lhs.purchase_ceiling > rhs.purchase_ceiling ? 1 : 0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.comparePurchaseCeilingAsc((NewStockSubject) lhs, (NewStockSubject) rhs);
    }
}
