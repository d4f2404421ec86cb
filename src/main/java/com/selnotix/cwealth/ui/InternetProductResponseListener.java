/*
 * Volley success callback for the internet product list. On status 0 it shows the content, stores
 * the returned data list on the activity and binds a new InternetFinancialListAdapter over it to
 * productList. Any other status logs a warning and calls showError with the activity's request.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.InternetFinancialListAdapter;
import com.selnotix.cwealth.bean.InternetFinancialProduct;
import com.selnotix.cwealth.bean.InternetFinancialRawResult;
import com.selnotix.cwealth.util.Logger2;

import java.util.List;

class InternetProductResponseListener implements Response.Listener {
    final InternetFinancialProductListActivity activity;

    InternetProductResponseListener(InternetFinancialProductListActivity activity) {
        this.activity = activity;
    }

    public void handleResult(InternetFinancialRawResult response) {
        Logger2.info("InternetFinancialProductListActivity", "response = " + response
                + "response.status = " + response.status);
        // Only 0 counts as success; every other value, positive or negative, takes the error
        // branch.
        if (response.status == 0) {
            activity.showContent();
            List<InternetFinancialProduct> result = response.data;
            Logger2.info("InternetFinancialProductListActivity", "result = " + result
                    + " result.size() = " + result.size());
            activity.products = result;
            // A fresh adapter is built on each success instead of notifying the old one, so the
            // list always reflects the newly stored products reference.
            activity.adapter = new InternetFinancialListAdapter(activity, activity.products);
            activity.productList.setAdapter(activity.adapter);
        } else {
            Logger2.warn("InternetFinancialProductListActivity", "onResponse::response status = "
                    + response.status + " response error!!");
            activity.showError(activity.request);
        }
    }

    @Override
    public void onResponse(Object response) {
        // Volley passes an untyped Object, and this cast throws ClassCastException unless the
        // request was set up to produce an InternetFinancialRawResult.
        handleResult((InternetFinancialRawResult) response);
    }

}
