/*
 * Comparator for new-stock subjects by issue price, lowest first. Explicit less-than and
 * greater-than tests return -1 or 1, and equal prices return 0. Example: prices 10.5 and 12 give
 * -1, so 10.5 comes first.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class PriceAscComparator implements Comparator<NewStockSubject> {
    final NewStockSubjectActivity_bak activity;

    PriceAscComparator(NewStockSubjectActivity_bak activity) {
        this.activity = activity;
    }

    /**
     * 按照发行价格从低到高排序
     */
    public int comparePriceAsc(NewStockSubject stock0, NewStockSubject stock1) {
        int ret;
        if (stock0.price < stock1.price)
            ret = -1;
        else if (stock0.price > stock1.price)
            ret = 1;
        else
            ret = 0;
        return ret;
    }

    @Override
    public int compare(NewStockSubject stock0, NewStockSubject stock1) {
        return comparePriceAsc(stock0, stock1);
    }
}
