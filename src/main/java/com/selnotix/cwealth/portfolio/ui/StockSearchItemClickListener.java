/*
 * Handles a tap on a search result: records it in the recent-search store and, for stock and plate
 * rows, opens the details screen with the result's identifying fields. The listener reaches the
 * search activity through the response listener's activity field, reading its searchResults and
 * setting currentClickedPosition.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.SearchResult;
import com.selnotix.cwealth.portfolio.quote.RecentSearchStore;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

class StockSearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResponseListener	activity;

	StockSearchItemClickListener(SearchResponseListener searchResponseListener) {
		activity = searchResponseListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger2.info(StockSearchActivity.TAG, "onItemClick()__ serach __ position" + position);
		// The clicked position is saved and the search recorded for every row type, before the row
		// type is checked.
		activity.activity.currentClickedPosition = position;
		RecentSearchStore.getInstance().addSearch(activity.activity.searchResults.get(position));

		// 针对股票和板块
		if (R.id.rl_stock_type == view.getId() || R.id.rl_plate_type == view.getId()) {
			Intent intent = new Intent(activity.activity, StockDetailsActivity.class);
			SearchResult searchResult = activity.activity.searchResults.get(position);
			intent.putExtra("uniq_key", searchResult.uniq_key);
			// prd_type is converted by NumberFormatter.toDerivativeType before it goes into the
			// intent, while the other four fields are passed unchanged.
			intent.putExtra("DerivativeType", NumberFormatter.toDerivativeType(searchResult.prd_type));
			intent.putExtra("code_for_details", searchResult.code);
			intent.putExtra("name_for_details", searchResult.name);
			intent.putExtra("family_for_details", searchResult.family);
			Logger2.debug(StockSearchActivity.TAG, "tnt__ stockdetails__ from StockSearch response "
					+ "netIsOk uniq_key = " + searchResult.uniq_key + " type = " + searchResult.prd_type
					+ " code = " + searchResult.code + " name = " + searchResult.name + " family = "
					+ searchResult.family);
			// Started from the search activity, so the details screen sits on top of the search
			// page in the back stack.
			activity.activity.startActivity(intent);
		}
	}
}
