/*
 * On each tap, rebuilds sortedProducts from originalProducts, so every sort starts from the server
 * order. It then updates orderStatus and the title-row style and hands the sorted list to both the
 * activity and the adapter.
 */
package com.selnotix.cwealth.adapter;

import android.view.View;

import com.selnotix.cwealth.bean.InternetFinancialProduct;
import com.selnotix.stock.R;

import java.util.Collections;
import java.util.Comparator;

/**
 * Tapping the yield control sorts by yield, high to low first and then each tap the other way.
 */
class RateSortClickListener implements View.OnClickListener {
	final InternetFinancialListAdapter adapter;

	RateSortClickListener(InternetFinancialListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Any state other than DESC sorts high to low, so taps starting from DEFAULT give DESC,
		// ASC, DESC, and so on.
		final boolean descending = adapter.orderStatus != OrderStatus.DESC;
		adapter.orderStatus = descending ? OrderStatus.DESC : OrderStatus.ASC;
		adapter.sortedProducts.clear();
		adapter.sortedProducts.addAll(adapter.originalProducts);
		Collections.sort(adapter.sortedProducts, new Comparator<InternetFinancialProduct>() {
			@Override
			public int compare(InternetFinancialProduct p1, InternetFinancialProduct p2) {
				// Yields are compared as doubles, and the sign is flipped for descending.
				// Collections.sort is stable, so equal yields keep their server order.
				int result = Double.valueOf(p1.yield).compareTo(Double.valueOf(p2.yield));
				return descending ? -result : result;
			}
		});
		SortIndicatorStyle style = new SortIndicatorStyle(adapter, R.color.bg_gray, R.color.red, View.VISIBLE);
		style.iconResId = descending ? R.drawable.icon_sorting_down_720 : R.drawable.icon_sorting_up_720;
		adapter.colorStyle = style;
		adapter.activity.setProducts(adapter.sortedProducts);
		adapter.setProducts(adapter.sortedProducts);
	}
}
