/*
 * Intercepts group clicks on an ExpandableListView.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener { // NewStockCalendarActivity_bak

	final NewStockCalendarActivity_bak activity;

	GroupClickListener(NewStockCalendarActivity_bak newStockCalendarActivity){
		activity = newStockCalendarActivity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true marks the click as handled, so the list skips its default expand or
		// collapse of the tapped group.
		return true;
	}

}
