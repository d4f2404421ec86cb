/*
 * Comparator for new-stock subjects by purchase_ceiling, highest first. There is no tie-break, so
 * subjects with equal ceilings compare as 0.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;

import java.util.Comparator;

class PurchaseCeilingDescComparator implements Comparator<NewStockSubject> {
    final NewStockSubjectActivity_bak activity;

    PurchaseCeilingDescComparator(NewStockSubjectActivity_bak activity) {
        this.activity = activity;
    }

    /**
     * 按照申购上限从高到低排序
     */
    public int comparePurchaseCeilingDesc(NewStockSubject stock0, NewStockSubject stock1) {
        int ret;
        // Example: ceilings 5000 and 8000 give 1, so the subject with 8000 sorts ahead.
        if (stock0.purchase_ceiling < stock1.purchase_ceiling)
            ret = 1;
        else if (stock0.purchase_ceiling > stock1.purchase_ceiling)
            ret = -1;
        else
            ret = 0;
        return ret;
    }

    @Override
    public int compare(NewStockSubject stock0, NewStockSubject stock1) {
        return comparePurchaseCeilingDesc(stock0, stock1);
    }
}
