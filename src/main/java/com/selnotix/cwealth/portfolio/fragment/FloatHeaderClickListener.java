/*
 * Keeps the hot industry fragment so a header tap can reach its pull-to-refresh list and scroll
 * the inner list view to row 0.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.view.View;

/**
 * A tap on the floating list header (outside its sort column) scrolls the plate list back to the
 * top.
 */
class FloatHeaderClickListener implements View.OnClickListener {
	final HotIndustryRecentlyViewedFragment fragment;

	FloatHeaderClickListener(HotIndustryRecentlyViewedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.listView.getRefreshableView().setSelection(0);
	}
}
