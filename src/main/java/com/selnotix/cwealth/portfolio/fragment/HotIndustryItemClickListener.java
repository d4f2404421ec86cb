/*
 * Handles taps on the market page's hot industry list. The tapped row's PlateListItem supplies
 * uniq_key, which is both recorded in RecentViewStore and passed to PlateDetailsActivity. The
 * activity also gets the Plate type and the "from_market" origin.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.PlateListItem;
import com.selnotix.cwealth.portfolio.quote.RecentViewStore;
import com.selnotix.cwealth.portfolio.ui.PlateDetailsActivity;
import com.selnotix.cwealth.util.Logger2;

/**
 * A tap on a hot industry of the market page records it as recently viewed and opens the plate's
 * stock list.
 */
class HotIndustryItemClickListener implements AdapterView.OnItemClickListener {
	final MarketFragment fragment;

	HotIndustryItemClickListener(MarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlateListItem plate = (PlateListItem) parent.getItemAtPosition(position);
		// A position with no item behind it does nothing, so nothing is recorded and nothing
		// opens.
		if (plate == null) {
			return;
		}
		Logger2.debug(MarketFragment.TAG, "onItemClick::position = " + position + " plate = " + plate);
		// The view is recorded before the details open, so the recently viewed list already holds
		// the plate.
		RecentViewStore.getInstance().recordView(plate.uniq_key);
		Intent intent = new Intent(fragment.getActivity(), PlateDetailsActivity.class);
		intent.putExtra("stock_id", plate.uniq_key);
		intent.putExtra("type", PlateDetailsActivity.Type.Plate);
		intent.putExtra("from", "from_market");
		fragment.startActivity(intent);
	}
}
