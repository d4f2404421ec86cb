/*
 * Resets the shared order state on the adapter, then pushes the unsorted list to both the activity
 * and the adapter.
 */
package com.selnotix.cwealth.adapter;

import android.view.View;

import com.selnotix.stock.R;

/**
 * Tapping the default-order title puts the list back in the server's order.
 */
class DefaultOrderClickListener implements View.OnClickListener {
	final InternetFinancialListAdapter adapter;

	DefaultOrderClickListener(InternetFinancialListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.orderStatus = OrderStatus.DEFAULT;
		// Passes red and bg_gray with the arrow GONE; RateSortClickListener passes the same two
		// colors swapped.
		adapter.colorStyle = new SortIndicatorStyle(adapter, R.color.red, R.color.bg_gray, View.GONE);
		// The activity opens rows by position, so it gets the same list the adapter shows.
		adapter.activity.setProducts(adapter.originalProducts);
		adapter.setProducts(adapter.originalProducts);
	}
}
