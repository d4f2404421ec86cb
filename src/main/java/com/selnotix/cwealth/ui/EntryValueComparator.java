/*
 * Orders Integer-to-Integer map entries by value, ascending, by subtracting the second value from
 * the first. For example, values 3 and 7 give -4, so the entry holding 3 sorts first. Keys play no
 * part, so entries with equal values compare as 0.
 */
package com.selnotix.cwealth.ui;

import java.util.Comparator;
import java.util.Map;

class EntryValueComparator implements Comparator<Map.Entry<Integer, Integer>> {
    
    final BankFinancialFilterActivity activity;
    
    EntryValueComparator(final BankFinancialFilterActivity activity) {
        this.activity = activity;
    }
    
    public int compareByValue(Map.Entry<Integer, Integer> entry, Map.Entry<Integer, Integer> entry2) {
        return entry.getValue() - entry2.getValue();
    }
    
    @Override
    public int compare(Map.Entry<Integer, Integer> arg0, Map.Entry<Integer, Integer> arg1) {
        return compareByValue(arg0, arg1);
    }
}
