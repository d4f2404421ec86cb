/*
 * Applies a header tab change to the stock fragment: TAB1 stores the tab, shows the header's third
 * right button and switches to the portfolio; TAB2 stores it, hides that button and switches to
 * the market.
 */
package com.selnotix.cwealth.fragment;

import android.view.View;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.ActivityHeader.Tab;
import com.selnotix.cwealth.widget.TabChangeListener;

class StockTabSelectListener implements TabChangeListener {

	final StockFragment fragment;

    /* package */StockTabSelectListener(StockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onTabChanged(Tab tab) {
        if (tab == Tab.TAB1) {
            Logger2.info(StockFragment.TAG5, "onTabSelected::tab = " + tab);
            fragment. headerTab = tab;
            fragment. header.getRightButton3().setVisibility(View.VISIBLE);
            fragment.switchToPortfolio();
        } else if (tab == Tab.TAB2) {
            Logger2.info(StockFragment.TAG5, "onTabSelected::tab = " + tab);
            fragment.headerTab = tab;
            // GONE rather than INVISIBLE, so the hidden button gives up its header space; a tab
            // other than TAB1 or TAB2 changes nothing.
            fragment.header.getRightButton3().setVisibility(View.GONE);
            fragment.switchToMarket();
        }
	}
}
