/*
 * Runnable that pushes a given stock list to the fragment's adapter with update mode 5, then makes
 * that list the fragment's stockList.
 */
package com.selnotix.cwealth.portfolio.fragment;

import java.util.List;

class RankDataUpdateTask implements Runnable {
    final List stocks;
    final RankBaseFragment fragment;

    RankDataUpdateTask(RankBaseFragment rankBaseFragment, List list) {
        this.fragment = rankBaseFragment;
        this.stocks = list;
    }

    @Override
    public void run() {
        this.fragment.adapter.updateData(this.stocks, false, 5);
        this.fragment.stockList = this.stocks;
    }
}
