/*
 * Comparator that orders new-stock subjects from the newest to the oldest issue date. compare
 * delegates to compareByIssueDateDesc.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.text.Collator;
import java.util.Comparator;

class IssueDateDescComparator implements Comparator<NewStockSubject> {
    final NewStockSubjectActivity_bak activity;

    IssueDateDescComparator(NewStockSubjectActivity_bak activity) {
        this.activity = activity;
    }

    /**
     * 按照从新到旧排序
     */
    public int compareByIssueDateDesc(NewStockSubject stock0, NewStockSubject stock1) {
        // Swapping the operands reverses the date order only. Subjects on the same date are still
        // ordered by ascending code, as in the ascending comparator.
        int ret = stock1.issue_date.compareTo(stock0.issue_date);
        if (ret == 0)
            ret = Collator.getInstance().compare(stock0.code, stock1.code);
        return ret;
    }

    @Override
    public int compare(NewStockSubject stock0, NewStockSubject stock1) {
        return compareByIssueDateDesc(stock0, stock1);
    }
}
