/*
 * Sorts ShortTermFund items by seven_days_rate, lowest first: compare casts both raw objects and
 * delegates to compareRates, which boxes each rate as a Double.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.bean.ShortTermFund;

import java.util.Comparator;

class ShortFundRateAscComparator implements Comparator {
	
	final ShortFundFragment fragment;

    /* package */ShortFundRateAscComparator(ShortFundFragment fragment) {
        this.fragment = fragment;
	}

    @Override
    public int compare(Object object1, Object object2) {
        ShortTermFund fund1 = (ShortTermFund) object1;
        ShortTermFund fund2 = (ShortTermFund) object2;
        return compareRates(fund1, fund2);
    }

    public int compareRates(ShortTermFund fund1, ShortTermFund fund2) {
        Double rate1 = Double.valueOf(fund1.seven_days_rate);
        Double rate2 = Double.valueOf(fund2.seven_days_rate);
        // Double.compareTo orders NaN above every number and -0.0 below 0.0, so the order stays
        // total even for those values.
        return rate1.compareTo(rate2);
    }
}
