/*
 * Sorts ShortTermBank items by seven_days_rate, lowest first: compare casts both raw objects and
 * delegates to compareRates, which boxes each rate as a Double.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.bean.ShortTermBank;

import java.util.Comparator;

class ShortBankRateAscComparator implements Comparator {
	
	final ShortBankFragment fragment;

    /* package */ShortBankRateAscComparator(ShortBankFragment fragment) {
        this.fragment = fragment;
	}

    @Override
    public int compare(Object object1, Object object2) {
        ShortTermBank bank1 = (ShortTermBank) object1;
        ShortTermBank bank2 = (ShortTermBank) object2;
        return compareRates(bank1, bank2);
    }

    public int compareRates(ShortTermBank bank1, ShortTermBank bank2) {
        Double rate1 = Double.valueOf(bank1.seven_days_rate);
        Double rate2 = Double.valueOf(bank2.seven_days_rate);
        // Double.compareTo orders NaN above every number and -0.0 below 0.0, so the order stays
        // total even for those values.
        return rate1.compareTo(rate2);
    }
}
