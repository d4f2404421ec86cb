/*
 * Adds only constructors; all list behaviour comes from HotIndustryRecentlyViewedFragment.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.PlateListItem;
import com.selnotix.cwealth.portfolio.fragment.PortfolioFragment.Order;

import java.util.List;

/**
 * The hot industry tab: the same sortable plate list as the recently viewed tab, starting in the
 * server's default order.
 */
public class HotFragment extends HotIndustryRecentlyViewedFragment {

	/**
	 * Used when Android recreates the fragment; no plates or order are passed to the parent.
	 */
	public HotFragment() {
	}

	public HotFragment(List<PlateListItem> plates) {
		super(plates, Order.Default);
	}
}
