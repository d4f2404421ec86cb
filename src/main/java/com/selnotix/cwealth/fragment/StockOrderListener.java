/*
 * Copies each changed portfolio sort order into the stock fragment's order field, overwriting the
 * previous value whichever tab is current.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.portfolio.fragment.PortfolioFragment.Order;
import com.selnotix.cwealth.portfolio.fragment.OnOrderChangedListener;

class StockOrderListener implements OnOrderChangedListener {
	final StockFragment fragment;

    /* package */StockOrderListener(StockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onOrderChanged(Order order) {
		fragment. order = order;
	}
}
