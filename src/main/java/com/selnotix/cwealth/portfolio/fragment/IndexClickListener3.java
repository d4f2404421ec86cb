/*
 * Click handler that opens StockDetailsActivity for the third entry (index 2) of the list it was
 * built with. It passes that StockIndex's uniq_key, code, name and family, plus a fixed
 * DerivativeType of 4. CommonUtils.isFastClick drops quick repeat clicks.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.view.View;

import com.selnotix.cwealth.bean.portfolio.StockIndex;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;

import java.util.List;

class IndexClickListener3 implements View.OnClickListener {

	final MarketFragment fragment;
	final List stockList;

	IndexClickListener3(MarketFragment fragment, List stockList) {
		this.fragment = fragment;
		this.stockList = stockList;
	}

	@Override
	public void onClick(View view) {
		if (!CommonUtils.isFastClick()) {
			Intent intent = new Intent(fragment.getActivity(),
					StockDetailsActivity.class);
			// The list must hold at least three StockIndex items. A shorter list throws
			// IndexOutOfBoundsException, and an element of another type throws ClassCastException.
			StockIndex index = (StockIndex) stockList.get(2);
			intent.putExtra("uniq_key", index.uniq_key);
			intent.putExtra("DerivativeType", 4);
			intent.putExtra("code_for_details", index.code);
			intent.putExtra("name_for_details", index.name);
			intent.putExtra("family_for_details", index.family);
			Logger2.debug(
					MarketFragment.TAG,
					"tnt__ stockdetails__ from marketfragment 2 uniq_key = "
							+ index.uniq_key + " type = " + index.prd_type
							+ " code = " + index.code + " name = " + index.name
							+ " family = " + index.family);
			// The fragment must still be attached, because getActivity() returns null once it is
			// detached.
			fragment.getActivity().startActivity(intent);
		}
	}
}
