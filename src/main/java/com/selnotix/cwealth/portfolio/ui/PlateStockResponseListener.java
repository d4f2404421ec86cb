/*
 * Volley success callback for the plate stock list. On status 0 it stores the response data on the
 * activity, sets the title and the update time, and builds a new PlateDetailAdapter for the list.
 * On any other status it shows the error state unless the activity is refreshing.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.listitem.PlateDetailAdapter;
import com.selnotix.cwealth.bean.portfolio.StockRawResult;
import com.selnotix.cwealth.util.Logger2;

    class PlateStockResponseListener implements Response.Listener<StockRawResult> {
        final PlateDetailsActivity activity;
        PlateStockResponseListener(PlateDetailsActivity activity){
            this.activity = activity;
        }

        @Override
        public void onResponse(StockRawResult result) {
            Logger2.info(PlateDetailsActivity.TAG, "onResponse::result = " + result + " result.status = " + result.status + "result.data = "
                    + result.data + " result.data.list = " + (result.data == null ? null : result.data.list));
            // showContent runs before the status check, so it is called for every response, failed
            // ones included.
            activity.showContent();

            if (result.status == 0) {
                Logger2.info(PlateDetailsActivity.TAG, "stockResponseListener _ status == 0 _ mIsRefresh = " + activity.refreshing);
                activity.setTitleAndUpdateTime(result.data.industry_name, result.data.time);
                activity.stockResult = result.data;
                // A null list shows the no-content state, but stockResult has still been replaced
                // by the new data. PlateItemClickListener reads rows from stockResult.
                if (activity.stockResult.list != null) {
                    activity.showList();
                    // Each successful response creates and sets a new adapter instead of updating
                    // the old one.
                    activity.plateAdapter = new PlateDetailAdapter(activity, activity.stockResult.list);
                    activity.listView.setAdapter(activity.plateAdapter);
                    activity.plateAdapter.setAdapterListener(new PlateStockAdapterListener(this));
                } else {
                    activity.showNoContent();
                }

            } else {
                Logger2.error(PlateDetailsActivity.TAG, "hotResponseListener::onResponse request failed!!!");
                if (!activity.refreshing) {
                    activity.showError(activity.stockRequest);
                }
            }
            // onEmptyHook runs after every response, matching PlateErrorListener.
            activity.onEmptyHook();
        }
    }
