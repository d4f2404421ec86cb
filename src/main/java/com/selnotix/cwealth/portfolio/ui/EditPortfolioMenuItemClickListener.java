/*
 * Handles swipe-menu taps in the portfolio edit list by deleting the row's stock item when the
 * first menu entry is chosen.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;

class EditPortfolioMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	final EditPortfolioActivity_bak	activity;

	EditPortfolioMenuItemClickListener(EditPortfolioActivity_bak editPortfolioActivity) {
		activity = editPortfolioActivity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		StockStareItem item = activity.items.get(position);
		switch (index) {
		// Index 0 is the single delete entry the swipe menu creator adds; any other index is
		// ignored.
		case 0:
			// delete
			activity.deleteItem(item);
			break;
		}
		// Returning false lets the swipe list close the menu after the click.
		return false;
	}
}
