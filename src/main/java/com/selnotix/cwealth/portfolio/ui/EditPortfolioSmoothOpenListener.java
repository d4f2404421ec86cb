/*
 * Opens a row's swipe menu smoothly, turning an adapter position into a list position.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.adapter.listitem.SmoothOpenMenuListener;

class EditPortfolioSmoothOpenListener implements SmoothOpenMenuListener {

	final EditPortfolioActivity_bak	activity;

	EditPortfolioSmoothOpenListener(EditPortfolioActivity_bak editPortfolioActivity) {
		activity = editPortfolioActivity;
	}

	@Override
	public void smoothOpenItem(int position) {
		// List positions count header views, so with headerCount 1, item 0 is list row 1.
		activity.listView.smoothOpenMenu(position + activity.headerCount);
	}

}
