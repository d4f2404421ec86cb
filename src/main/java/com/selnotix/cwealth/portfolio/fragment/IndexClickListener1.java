/*
 * Opens StockDetailsActivity for the first index of the market page. Keeps the fragment and the
 * list shared at construction and reads entry 0 only when tapped, so the list must by then hold a
 * StockIndex at position 0.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.view.View;

import com.selnotix.cwealth.bean.portfolio.StockIndex;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;

import java.util.List;

/**
 * Opens index details for entry 0 of the list it holds.
 */
class IndexClickListener1 implements View.OnClickListener {

	final MarketFragment fragment;
	final List stockList;

	IndexClickListener1(MarketFragment fragment, List stockList) {
		this.fragment = fragment;
		this.stockList = stockList;
	}

	@Override
	public void onClick(View view) {
		// isFastClick filters repeated taps, so a quick double tap opens the details once.
		if (!CommonUtils.isFastClick()) {
			Intent intent = new Intent(fragment.getActivity(),
					StockDetailsActivity.class);
			StockIndex index = (StockIndex) stockList.get(0);
			intent.putExtra("uniq_key", index.uniq_key);
			// DerivativeType is always 4 here, the same value IndexClickListener2 sends; stock
			// rows derive it from prd_type instead.
			intent.putExtra("DerivativeType", 4);
			intent.putExtra("code_for_details", index.code);
			intent.putExtra("name_for_details", index.name);
			intent.putExtra("family_for_details", index.family);
			Logger2.debug(MarketFragment.TAG, "from marketfragment 0 uniq_key = " + index.uniq_key);
			fragment.getActivity().startActivity(intent);
		}
	}
}
