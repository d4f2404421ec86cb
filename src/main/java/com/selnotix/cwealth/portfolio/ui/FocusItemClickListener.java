/*
 * Item-click handler for the focus list. It looks the row up through the parent and opens
 * StockDetailsActivity with the stock's key, derivative type, code, name and family as extras.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.StockFocusForMarket;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;

/**
 * A tap on a focus stock opens its details; the pull header and the load-more footer open nothing.
 */
class FocusItemClickListener implements AdapterView.OnItemClickListener {
	final StockFocusListActivity activity;

	FocusItemClickListener(StockFocusListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition uses the parent's positions, which count headers, so position needs no
		// offset. The instanceof check is false for null and for header or footer objects, so
		// those taps do nothing.
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof StockFocusForMarket)) {
			return;
		}
		StockFocusForMarket focus = (StockFocusForMarket) item;
		Logger2.debug(StockFocusListActivity.TAG, "onItemClick::position = " + position + " focus = " + focus);
		Intent intent = new Intent(activity, StockDetailsActivity.class);
		intent.putExtra("uniq_key", focus.uniq_key);
		// prd_type is converted by NumberFormatter.toDerivativeType before it is stored as the
		// DerivativeType extra.
		intent.putExtra("DerivativeType", NumberFormatter.toDerivativeType(focus.prd_type));
		intent.putExtra("code_for_details", focus.code);
		intent.putExtra("name_for_details", focus.name);
		intent.putExtra("family_for_details", focus.family);
		activity.startActivity(intent);
	}
}
