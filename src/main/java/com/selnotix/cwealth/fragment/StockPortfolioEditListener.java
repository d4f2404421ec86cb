/*
 * Mirrors the portfolio tab's edit state in the shared header: editing shows the white dot, not
 * editing hides it, and results arriving while another tab is current change nothing.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.portfolio.fragment.HeaderListener;

class StockPortfolioEditListener implements HeaderListener {
	final StockFragment fragment;

    /* package */StockPortfolioEditListener(StockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onResult(boolean isEditing) {
        if (fragment.currentTab == StockFragment.Tab.PORTFOLIO) {
            if (isEditing) {
                fragment. header.showWhiteDot();
            } else {
                fragment.header.hideWhiteDot();
            }
        }
	}
}
