/*
 * Sorts ShortTermInternet items by seven_days_rate, highest first, using the same casting and
 * Double boxing as the ascending internet comparator.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.bean.ShortTermInternet;

import java.util.Comparator;

class ShortInternetRateDescComparator implements Comparator {

	final ShortInternetFragment fragment;

    /* package */ShortInternetRateDescComparator(ShortInternetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object object1, Object object2) {
        ShortTermInternet internet1 = (ShortTermInternet) object1;
        ShortTermInternet internet2 = (ShortTermInternet) object2;
        return compareRates(internet1, internet2);
    }

    public int compareRates(ShortTermInternet internet1, ShortTermInternet internet2) {
        // Operands are swapped to reverse the order: for rates 3.1 and 2.4 the call is
        // 2.4.compareTo(3.1), which is negative, so the 3.1 product sorts ahead of the 2.4 one.
        Double rate1 = Double.valueOf(internet2.seven_days_rate);
        Double rate2 = Double.valueOf(internet1.seven_days_rate);
        return rate1.compareTo(rate2);
    }
}
