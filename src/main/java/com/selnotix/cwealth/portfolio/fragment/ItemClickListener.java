/*
 * Handles taps on the open orders list, where OpenOrderFragment's adapter tracks which rows are
 * expanded.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Tapping an open order row shows or hides that row's cancel button. Positions count the list
 * headers, which are taken off to get the order's index.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final OpenOrderFragment fragment;

	ItemClickListener(OpenOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - ((ListView) parent).getHeaderViewsCount();
		// Footer rows and positions beyond the adapter's count give an index out of range and are
		// ignored.
		if (index >= 0 && index < fragment.adapter.getCount()) {
			fragment.adapter.toggleExpanded(index);
		}
	}
}
