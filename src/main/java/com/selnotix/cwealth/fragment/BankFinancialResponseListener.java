/*
 * Applies a product-list response using three flags that the fragment shares with its other
 * listeners: pendingRefresh and refreshing mean replace the list, and loadingMore means append a
 * page. On status 0, a replace stamps the tab's update time, empties products and restarts the
 * list view. The results are then appended and given to the adapter, and the flags are cleared so
 * each response ends the operation that set them. Other statuses show the load-more error or the
 * error layout.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;

import com.selnotix.cwealth.adapter.BankFinancialProductAdapter;
import com.selnotix.cwealth.bean.BankFinancialProductRawResult;
import com.selnotix.cwealth.bean.BankFinancialProductResult;
import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;
import java.util.List;

class BankFinancialResponseListener implements Response.Listener<BankFinancialProductRawResult> {

    final BankFinancialFragment fragment;

    BankFinancialResponseListener(BankFinancialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BankFinancialProductRawResult response) {
        handleProductData(response);
    }

    public void handleProductData(BankFinancialProductRawResult response) {
        Logger2.verbose(BankFinancialFragment.logTag, "response.status = " + response.status);
        if (response.status == 0) {
            fragment.hideLoading();
            List<BankFinancialProductResult> result = response.data;
            Logger2.verbose(BankFinancialFragment.logTag,
                    "onResponse result.size = " + (result != null ? result.size() : null));
            Logger2.verbose(BankFinancialFragment.logTag, "onResponse mIsTabSwitched = " + fragment.pendingRefresh
                    + " mIsRefreshing =" + fragment.refreshing + " mIsLoadingMore = "
                    + fragment.loadingMore);
            // A missing data list is treated as empty, so the size checks and addAll below never
            // see null.
            if (result == null) {
                result = new ArrayList<BankFinancialProductResult>();
            }

            if (fragment.pendingRefresh || fragment.refreshing) {
                if (fragment.currentTab == BankFinancialFragment.Tab.ALL) {
                    fragment.lastUpdateAll = System.currentTimeMillis();
                    fragment.updateLastUpdateTime(fragment.lastUpdateAll);
                } else if (fragment.currentTab == BankFinancialFragment.Tab.LATEST) {
                    fragment.lastUpdateNew = System.currentTimeMillis();
                    fragment.updateLastUpdateTime(fragment.lastUpdateNew);
                }
            }

            if (fragment.pendingRefresh) {
                if (fragment.products != null) {
                    fragment.products.clear();
                }
                // The first argument is result.size() >= 10, so a page of 10 items gives true and
                // a page of 9 gives false.
                fragment.productListView.startLoading(result.size() >= 10, true);
            }

            if (fragment.refreshing) {
                if (fragment.products != null) {
                    fragment.products.clear();
                }
                fragment.productListView.startLoading(result.size() >= 10, true);
            }

            if (fragment.loadingMore) {
                // A load-more page uses the same 10-item test, so a page of 4 items passes false.
                fragment.productListView.setLoadMoreDone(result.size() >= 10);
            }

            // The first successful response adopts the result list itself as fragment.products.
            // Later responses append into that same list, which a replace has just emptied.
            if (fragment.products == null) {
                fragment.productAdapter = new BankFinancialProductAdapter(fragment.activity, result);
                fragment.products = result;
                fragment.productListView.setAdapter(fragment.productAdapter);
            } else {
                fragment.products.addAll(result);
                fragment.productAdapter.setProducts(fragment.products);
            }

            Logger2.verbose(BankFinancialFragment.logTag, "---mIsRefreshing = " + fragment.refreshing
                    + " mIsTabSwitched = " + fragment.pendingRefresh
                    + " result.size() = " + result.size()
                    + " mData.size()= " + fragment.products.size());
            // The empty layout appears only when a replace leaves no products; an empty load-more
            // page keeps the items already shown.
            if ((fragment.refreshing || fragment.pendingRefresh) && result.size() == 0
                    && fragment.products.size() == 0) {
                Logger2.verbose(BankFinancialFragment.logTag, "showEmptyLayout");
                fragment.showEmptyLayout();
            }

            // The flags are cleared only here, after every block above has read them, and each
            // replace also scrolls back to the first row.
            if (fragment.pendingRefresh) {
                fragment.productListView.setSelection(0);
                fragment.pendingRefresh = false;
            }

            if (fragment.refreshing) {
                fragment.productListView.setSelection(0);
                fragment.refreshing = false;
            }

            if (fragment.loadingMore) {
                fragment.loadingMore = false;
            }

        } else {
            // A nonzero status is handled the same way as BankFinancialErrorListener: a load-more
            // failure keeps the list, and any other failure shows the error layout.
            if (fragment.loadingMore) {
                fragment.productListView.showLoadMoreError();
                fragment.loadingMore = false;
            } else {
                fragment.productListView.startLoading(false, false);
                fragment.showErrorLayout();
            }
        }
    }

}
