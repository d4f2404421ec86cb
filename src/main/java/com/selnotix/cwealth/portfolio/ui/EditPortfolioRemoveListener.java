/*
 * DragSortListView calls remove with the position of the row the user removed. The item is read
 * from the adapter first, then deleted through UserSettingsManager with the "delete" action, and
 * the list is reloaded.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.util.Logger2;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Deletes the watched stock whose row was removed from the list, then reloads the list from the
 * stored watch list.
 */
class EditPortfolioRemoveListener implements DragSortListView.RemoveListener {
	final EditPortfolioActivity activity;

	EditPortfolioRemoveListener(EditPortfolioActivity editPortfolioActivity) {
		activity = editPortfolioActivity;
	}

	@Override
	public void remove(int which) {
		// The cast expects the adapter to hold StockStareItem objects; any other type throws
		// ClassCastException.
		StockStareItem item = (StockStareItem) activity.adapter.getItem(which);
		Logger2.info(EditPortfolioActivity.logTag, "remove::which = " + which + " item = " + item);
		// The item is keyed by item_id; the two null arguments go with the delete action as they
		// are.
		UserSettingsManager.getInstance().updateStockStareItem(item.item_id, item, null, "delete", null);
		activity.refresh();
	}
}
