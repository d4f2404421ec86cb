/*
 * Polling callback for the rank details screen. Each stock update, whatever its uniq_key, makes
 * the activity prepare another request with type 4.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.quote.PollingUpdateCallback;
import com.selnotix.cwealth.util.Logger2;

    class RankDataChangeListener implements PollingUpdateCallback {
        final RankDetailsActivity activity;
        RankDataChangeListener(RankDetailsActivity activity){
            this.activity = activity;
        }
        @Override
        public void onUpdateStockInfo(String uniq_key) {
            Logger2.debug(RankDetailsActivity.logTag, "tnt__ wh__ onResume--onGetStockData--refresh");
            // 4 is the type value that RankDataListener, when built with it, handles in its
            // automatic-refresh branch.
            activity.prepareMoreRequest(4);
        }
    }
