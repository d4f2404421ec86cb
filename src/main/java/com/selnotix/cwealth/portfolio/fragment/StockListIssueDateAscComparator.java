/*
 * Orders subjects by ascending issue_date using its natural compareTo. Ties are broken by code
 * with a default-locale Collator, so subjects sharing a date still get a fixed order.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.text.Collator;
import java.util.Comparator;

class StockListIssueDateAscComparator implements Comparator {
    final NewStockListFragment listFragment;
    StockListIssueDateAscComparator(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public int compareIssueDateAsc(NewStockSubject lhs, NewStockSubject rhs) {
        int result = lhs.issue_date.compareTo(rhs.issue_date);
        return result == 0 ? Collator.getInstance().compare(lhs.code, rhs.code) : result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareIssueDateAsc((NewStockSubject) lhs, (NewStockSubject) rhs);
    }
}
