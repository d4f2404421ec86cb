/*
 * Receives row clicks from the recent-earnings list. Its onItemClick takes no action.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;
import android.widget.AdapterView;

class RecentEarningsItemClickListener implements AdapterView.OnItemClickListener { // NewStockRecentEarningsActivity
	
	final NewStockRecentEarningsActivity activity;

	RecentEarningsItemClickListener(NewStockRecentEarningsActivity recentEarningsActivity){
		activity = recentEarningsActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
