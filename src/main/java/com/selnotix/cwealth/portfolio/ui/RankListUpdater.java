/*
 * Runnable that pushes a list to the rank adapter with mode 5, then makes the same list object
 * activity.stocks.
 */
package com.selnotix.cwealth.portfolio.ui;

import java.util.List;

    class RankListUpdater implements Runnable {
        final RankDetailsActivity activity;
        final List list;
        RankListUpdater(RankDetailsActivity activity,List list){
            this.activity = activity;
            this.list = list;
        }
        @Override
        public void run() {
            activity.adapter.updateData(list, false, 5);
            activity.stocks = list;
        }
    }
