/*
 * Forwards the product list's load-more action straight to the fragment's requestMoreProducts and
 * keeps no state of its own.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.widget.ActionListener;

class BankFinancialLoadMoreListener implements ActionListener {

    final BankFinancialFragment fragment;

    BankFinancialLoadMoreListener(BankFinancialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.requestMoreProducts();
    }
}
