/*
 * Holds the label, price and volume text of one order-book row, as bound by the five-level list
 * adapter.
 */
package com.selnotix.cwealth.ui;

public class BusinessOptimalItem {

    final StockBusinessActivity activity;
    String label;
    String price;
    String volume;

    public BusinessOptimalItem(StockBusinessActivity activity) {
        this.activity = activity;
    }
}
