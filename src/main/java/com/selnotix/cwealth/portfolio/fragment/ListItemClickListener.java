/*
 * Opens the details screen for a tapped row of the hot industry plate list. The row's
 * PlateListItem comes from the adapter view, and its uniq_key goes into the shared recent-view
 * store. The details activity is then started from the owning fragment, with the key, the plate
 * name and a source tag as extras.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.PlateListItem;
import com.selnotix.cwealth.portfolio.quote.RecentViewStore;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.util.Logger2;

/**
 * A tap on a plate row records the plate as recently viewed and opens its details (derivative
 * type 5); leaving them comes back to the hot industry screen.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final HotIndustryRecentlyViewedFragment fragment;

	ListItemClickListener(HotIndustryRecentlyViewedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlateListItem plate = (PlateListItem) parent.getItemAtPosition(position);
		// A row with no item, as getItemAtPosition reports it, ends the tap: nothing is recorded
		// and no screen opens.
		if (plate == null) {
			return;
		}
		Logger2.debug(HotIndustryRecentlyViewedFragment.TAG, "onItemClick::position = " + position + " plate = " + plate);
		// The view is recorded before the activity starts, so the store already holds the key
		// while the details screen is open.
		RecentViewStore.getInstance().recordView(plate.uniq_key);
		Intent intent = new Intent(fragment.getActivity(), StockDetailsActivity.class);
		intent.putExtra("uniq_key", plate.uniq_key);
		intent.putExtra("DerivativeType", 5);
		intent.putExtra("name_for_details", plate.name);
		intent.putExtra("from", "from_market_plate");
		fragment.startActivity(intent);
	}
}
