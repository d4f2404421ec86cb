/*
 * Two callbacks with which the portfolio page tells its host whether to show loading or the empty
 * page; hasReal says whether the watch list has items.
 */
package com.selnotix.cwealth.portfolio.fragment;

/**
 * Told by PortfolioFragment, before each quote request, whether the watch list has items: a
 * non-empty list starts loading the portfolio page (onLoadStart), an empty one ends on the
 * no-portfolio page (onLoadEnd).
 */
public interface EmptyStateListener {
	public void onLoadStart(boolean hasReal);

	public void onLoadEnd(boolean hasReal);
}
