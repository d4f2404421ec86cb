/*
 * Callback that receives a new sort order of type PortfolioFragment.Order. A pull-down refresh
 * also calls it with the unchanged current order.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.portfolio.fragment.PortfolioFragment.Order;

/**
 * Told when the user taps a list's sort column and the sort order moves on.
 */
public interface OnOrderChangedListener {
	public void onOrderChanged(Order order);
}
