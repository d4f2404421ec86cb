/*
 * Orders subjects by code with a Chinese-locale Collator, so the comparison follows that locale's
 * collation rather than raw char values. A Collator is obtained on each compare.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class StockListCodeAscComparator implements Comparator {
    final NewStockListFragment listFragment;
    StockListCodeAscComparator(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public int compareCodeAsc(NewStockSubject lhs, NewStockSubject rhs) {
        return Collator.getInstance(Locale.CHINESE).compare(lhs.code, rhs.code);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareCodeAsc((NewStockSubject) lhs, (NewStockSubject) rhs);
    }
}
