/*
 * Handles a failed product-list request according to the fragment's loadingMore flag. A load-more
 * failure shows the list's load-more error and clears the flag. Any other failure stops the list's
 * loading state and shows the error layout.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.selnotix.cwealth.util.Logger2;

class BankFinancialErrorListener implements Response.ErrorListener {

    final BankFinancialFragment fragment;

    BankFinancialErrorListener(BankFinancialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.warn(BankFinancialFragment.logTag, "onErrorResponse::response error = " + error);

        if (fragment.loadingMore) {
            fragment.productListView.showLoadMoreError();
            fragment.loadingMore = false;
        } else {
            fragment.productListView.startLoading(false, false);
            fragment.showErrorLayout();
        }
    }

}
