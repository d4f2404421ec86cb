/*
 * Handles a drag-and-drop reorder in the portfolio edit screen. When an item moves to a different
 * position, the items at the old and new positions are passed to updateStockStareItem with the
 * action "update", and then the activity refreshes.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.mobeta.android.dslv.o;

/**
 * Saves the new order when an item is moved in the list.
 */
class PortfolioDragListener implements o {
    
    PortfolioDragListener(final EditPortfolioActivity activity) {
        this.activity = activity;
    } 
    
    @Override
    public void a(int oldPos, int newPos) {
        // Dropping an item where it started does nothing, so no save call and no refresh happen.
        if (oldPos != newPos) {
            // Both items are read from the adapter before refresh runs, so the positions still
            // refer to the order shown during the drag.
            StockStareItem item1 = (StockStareItem)activity.adapter.getItem((int)oldPos);
            StockStareItem item2 = (StockStareItem)activity.adapter.getItem((int)newPos);
            UserSettingsManager.getInstance().updateStockStareItem(item1.item_id, item1,
                    item2, "update", null);
            activity.refresh();
        }
       
    }
    private final EditPortfolioActivity activity;
}
