/*
 * Names each main-screen tab; its distinct string tag picks the fragment to build and becomes that
 * fragment's tag.
 */
package com.selnotix.cwealth.ui;

enum Tab {
    Stock("stock"),
    Bank("bank"),
    News("news"),
    User("user"),
    StockGuide("stockguide"),
    Portfolio("portfolio"),
    Market("market"),
    FinancialBank("bankfinancial"),
    FinancialShort("financialshort"),
    Simulation("simulation");

    String tag;

    Tab(String tag) {
        this.tag = tag;
    }
}
