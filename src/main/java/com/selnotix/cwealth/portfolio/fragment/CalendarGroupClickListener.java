/*
 * Swallows every group click on the calendar's expandable list by returning true, so a tap never
 * expands or collapses a group, and groups keep whatever state the code gives them.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class CalendarGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final NewStockCalendarFragment calendarFragment;
	CalendarGroupClickListener(NewStockCalendarFragment fragment) {
		calendarFragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
