/*
 * A value object that the click listeners build and assign to the adapter's colorStyle each time
 * the order changes.
 */
package com.selnotix.cwealth.adapter;

/**
 * How the title row of the internet product list looks for the current order: the resources of
 * the default-order title and of the yield control, whether the arrow shows, and the arrow icon.
 */
class SortIndicatorStyle {
	final InternetFinancialListAdapter adapter;
	final int textColor;
	final int backgroundColor;
	final int arrowVisibility;
	/**
	 * Set only by RateSortClickListener after construction; it stays 0 in the default style, where
	 * the arrow is GONE.
	 */
	int iconResId;

	SortIndicatorStyle(InternetFinancialListAdapter adapter, int textColor, int backgroundColor, int arrowVisibility) {
		this.adapter = adapter;
		this.textColor = textColor;
		this.backgroundColor = backgroundColor;
		this.arrowVisibility = arrowVisibility;
	}
}
