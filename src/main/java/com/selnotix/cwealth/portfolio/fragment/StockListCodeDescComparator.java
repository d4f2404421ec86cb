/*
 * Gives descending code order by swapping the arguments to a Chinese-locale Collator rather than
 * negating its result. Equal codes still compare as 0.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class StockListCodeDescComparator implements Comparator {
    final NewStockListFragment listFragment;
    StockListCodeDescComparator(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public int compareCodeDesc(NewStockSubject lhs, NewStockSubject rhs) {
        return Collator.getInstance(Locale.CHINESE).compare(rhs.code, lhs.code);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareCodeDesc((NewStockSubject) lhs, (NewStockSubject) rhs);
    }
}
