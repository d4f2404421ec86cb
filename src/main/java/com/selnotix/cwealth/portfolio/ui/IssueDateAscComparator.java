/*
 * Comparator that orders new-stock subjects from the oldest to the newest issue date. compare
 * delegates to compareByIssueDateAsc, and subjects on the same date are ordered by code using a
 * Collator for the default locale.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.text.Collator;
import java.util.Comparator;

class IssueDateAscComparator implements Comparator<NewStockSubject> {
    final NewStockSubjectActivity_bak activity;

    IssueDateAscComparator(NewStockSubjectActivity_bak activity) {
        this.activity = activity;
    }

    /**
     * 按照从旧到新排序
     */
    public int compareByIssueDateAsc(NewStockSubject stock0, NewStockSubject stock1) {
        int ret = stock0.issue_date.compareTo(stock1.issue_date);
        // Only subjects that tie on issue_date reach the code comparison.
        if (ret == 0)
            ret = Collator.getInstance().compare(stock0.code, stock1.code);
        return ret;
    }

    @Override
    public int compare(NewStockSubject stock0, NewStockSubject stock1) {
        return compareByIssueDateAsc(stock0, stock1);
    }
}
