/*
 * Reads the tapped item from the adapter and sends its key, type, code, name and family to
 * StockDetailsActivity.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.StockFocusForMarket;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;

/**
 * A tap on a focus stock of the market page opens its details.
 */
class StockFocusItemClickListener implements AdapterView.OnItemClickListener {
	final MarketFragment fragment;

	StockFocusItemClickListener(MarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes every row of this list holds a StockFocusForMarket.
		StockFocusForMarket focus = (StockFocusForMarket) parent.getItemAtPosition(position);
		// A null item ends the tap without opening anything.
		if (focus == null) {
			return;
		}
		Logger2.debug(MarketFragment.TAG, "onItemClick::position = " + position + " focus = " + focus);
		// Uses the fragment's current activity as the intent's context.
		Intent intent = new Intent(fragment.getActivity(), StockDetailsActivity.class);
		intent.putExtra("uniq_key", focus.uniq_key);
		intent.putExtra("DerivativeType", NumberFormatter.toDerivativeType(focus.prd_type));
		intent.putExtra("code_for_details", focus.code);
		intent.putExtra("name_for_details", focus.name);
		intent.putExtra("family_for_details", focus.family);
		fragment.startActivity(intent);
	}
}
