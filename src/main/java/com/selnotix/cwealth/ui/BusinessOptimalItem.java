package com.selnotix.cwealth.ui;

/**
 * One order book row: label, price and volume as display strings.
 */
public class BusinessOptimalItem {

    final StockBusinessActivity activity;
    String name;
    String bidPrice;
    String bidVolume;

    public BusinessOptimalItem(StockBusinessActivity activity) {
        this.activity = activity;
    }
}
