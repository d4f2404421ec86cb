/*
 * Sorts ShortTermBank items by seven_days_rate, highest first, using the same casting and Double
 * boxing as the ascending bank comparator.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.bean.ShortTermBank;

import java.util.Comparator;

class ShortBankRateDescComparator implements Comparator {

	final ShortBankFragment fragment;

    /* package */ShortBankRateDescComparator(ShortBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object object1, Object object2) {
        ShortTermBank bank1 = (ShortTermBank) object1;
        ShortTermBank bank2 = (ShortTermBank) object2;
        return compareRates(bank1, bank2);
    }

    public int compareRates(ShortTermBank bank1, ShortTermBank bank2) {
        // Operands are swapped to reverse the order: for rates 3.1 and 2.4 the call is
        // 2.4.compareTo(3.1), which is negative, so the 3.1 item sorts first.
        Double rate1 = Double.valueOf(bank2.seven_days_rate);
        Double rate2 = Double.valueOf(bank1.seven_days_rate);
        return rate1.compareTo(rate2);
    }
}
