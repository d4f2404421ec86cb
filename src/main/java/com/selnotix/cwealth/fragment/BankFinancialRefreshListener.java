/*
 * Starts a fresh product-list fetch when the list's refresh completes. It marks the fragment as
 * refreshing and builds the product URL from the fragment's request parameters. It then stores a
 * Gson request, wired to the fragment's product and error listeners, in fragment.request and sends
 * it. For either tab value the same request is built and sent.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.bean.BankFinancialProductRawResult;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.widget.OnCompleteListener;

class BankFinancialRefreshListener implements OnCompleteListener {

    final BankFinancialFragment fragment;

    BankFinancialRefreshListener(BankFinancialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        if (fragment.currentTab == BankFinancialFragment.Tab.ALL) {
            // This is set before sending so that BankFinancialResponseListener treats the reply as
            // a replace: it stamps the update time, clears the old products and scrolls back to
            // the first row.
            fragment.refreshing = true;
            String url = CommonUtils.buildUrl("http://d.products.example//product.json.php",
                    fragment.buildRequestParams());
            fragment.request = new GsonRequest<BankFinancialProductRawResult>(url, BankFinancialProductRawResult.class,
                    fragment.createProductListener(), fragment.createErrorListener2());
            fragment.request.setUseCacheHeaders(false);
            fragment.sendRequest(fragment.request);
        } else {
            fragment.refreshing = true;
            String url = CommonUtils.buildUrl("http://d.products.example//product.json.php",
                    fragment.buildRequestParams());
            fragment.request = new GsonRequest<BankFinancialProductRawResult>(url, BankFinancialProductRawResult.class,
                    fragment.createProductListener(), fragment.createErrorListener2());
            fragment.request.setUseCacheHeaders(false);
            fragment.sendRequest(fragment.request);
        }
    }
}
