/*
 * Reverses the issue_date order by swapping the compareTo arguments. The tie-break still compares
 * codes ascending with the default-locale Collator, so subjects on the same date stay in ascending
 * code order.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.text.Collator;
import java.util.Comparator;

class StockListIssueDateDescComparator implements Comparator {
    final NewStockListFragment listFragment;
    StockListIssueDateDescComparator(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public int compareIssueDateDesc(NewStockSubject lhs, NewStockSubject rhs) {
        int result = rhs.issue_date.compareTo(lhs.issue_date);
        return result == 0 ? Collator.getInstance().compare(lhs.code, rhs.code) : result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareIssueDateDesc((NewStockSubject) lhs, (NewStockSubject) rhs);
    }
}
