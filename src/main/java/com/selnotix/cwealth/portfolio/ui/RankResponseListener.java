/*
 * Volley success callback for the plate details rank list. On status 0 it stores the rank data on
 * the activity, sets up the sort column header, and builds a new PlateDetailsAdapter. On the first
 * successful response it also applies the default sort order. Any other status shows the error
 * state unless the activity is refreshing.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.Gravity;
import android.view.View;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.listitem.PlateDetailsAdapter;
import com.selnotix.cwealth.bean.portfolio.RankRawResult;
import com.selnotix.cwealth.util.Logger2;

    class RankResponseListener implements Response.Listener<RankRawResult> {
        final PlateDetailsActivity activity;
        RankResponseListener(PlateDetailsActivity activity){
            this.activity = activity;
        }

        @Override
        public void onResponse(RankRawResult result) {
            // The message ends with a bare label, so the list itself is not logged.
            Logger2.info(PlateDetailsActivity.TAG, "onResponse::result = " + result + " result.status = " + result.status + "result.data.list = ");
            activity.showContent();

            if (result.status == 0) {
                activity.setTitleAndUpdateTime(result.data.rank_name, result.data.time);
                activity.rankResult = result.data;
                activity.sortKeys = activity.rankResult.field_name;
                // The header shows the field name at the activity's current pageIndex.
                activity.ratioText.setText((CharSequence) activity.sortKeys.get(activity.pageIndex));
                // Rank ids 4 and 5 hide the amount column and align the ratio column to the right.
                if (result.data.rank_id == 4 || result.data.rank_id == 5) {
                    activity.amountText.setVisibility(View.GONE);
                    activity.ratioLayout.setGravity(Gravity.RIGHT);
                }

                if (activity.rankResult.list != null) {
                    activity.showList();
                    activity.rankAdapter = new PlateDetailsAdapter(activity, activity.rankResult.list, result.data.add_percent, result.data.plus_minus);
                    activity.listView.setAdapter(activity.rankAdapter);
                    // Clicks on the adapter's plate header are handled only when there is more
                    // than one sort key to choose from.
                    if (activity.sortKeys.size() > 1) {
                        activity.rankAdapter.setOnPlateClickListener(new RankAdapterListener(this));
                    }
                } else {
                    activity.showNoContent();
                }
                // The server's default_order is applied only until loaded becomes true. Later
                // responses keep whatever sortOrder the activity holds.
                if (!activity.loaded) {
                    activity.sortOrder = activity.getOrder(result.data.default_order);
                    activity.updateSortIcon(activity.sortOrder);
                }
                activity.loaded = true;

            } else {
                Logger2.error(PlateDetailsActivity.TAG, "hotResponseListener::onResponse request failed!!!");
                if (!activity.refreshing) {
                    activity.showError(activity.rankRequest);
                }
            }
            activity.onEmptyHook();
        }
    }
