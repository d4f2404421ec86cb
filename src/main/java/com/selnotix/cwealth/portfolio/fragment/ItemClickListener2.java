/*
 * Handles taps on the portfolio list. It maps the tapped position to an entry of the fragment's
 * portfolios and sends that stock's key, code, name and family to StockDetailsActivity.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.Portfolio;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;

/**
 * A tap on a portfolio row opens that stock's details; header and footer rows open nothing.
 */
class ItemClickListener2 implements AdapterView.OnItemClickListener {
	final PortfolioFragment fragment;

	ItemClickListener2(PortfolioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// headerCount is kept by the fragment itself, so it must match the headers the list really
		// has, or taps open the wrong stock.
		int index = position - fragment.headerCount;
		// A missing list and every row outside it, such as headers and footers, end here.
		if (fragment.portfolios == null || index < 0 || index >= fragment.portfolios.size()) {
			return;
		}
		Portfolio portfolio = fragment.portfolios.get(index);
		Logger2.debug(PortfolioFragment.TAG, "onItemClick::position = " + position + " portfolio = " + portfolio);
		Intent intent = new Intent(fragment.getActivity(), StockDetailsActivity.class);
		intent.putExtra("uniq_key", portfolio.uniq_key);
		// The derivative type is derived from prd_type rather than fixed, unlike the index
		// listeners that always send 4.
		intent.putExtra("DerivativeType", NumberFormatter.toDerivativeType(portfolio.prd_type));
		intent.putExtra("code_for_details", portfolio.code);
		intent.putExtra("name_for_details", portfolio.name);
		intent.putExtra("family_for_details", portfolio.family);
		fragment.startActivity(intent);
	}
}
