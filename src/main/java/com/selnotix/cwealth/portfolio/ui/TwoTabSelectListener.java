package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.widget.ActivityHeader.Tab;
import com.selnotix.cwealth.widget.Center2TabChangeListener;

/**
 * Two-tab version of the header handling. TAB1 selects newStockList and TAB3 selects calculator,
 * each followed by showTitleAndFragment. TAB2 and any other value leave currentTab unchanged.
 */
class TwoTabSelectListener implements Center2TabChangeListener {
    final NewStockThreeTabActivity activity;

    TwoTabSelectListener(NewStockThreeTabActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTabChanged(Tab tab) {
        if (tab == Tab.TAB1) {
            activity.currentTab = "newStockList";
            activity.showTitleAndFragment();
        } else if (tab == Tab.TAB3) {
            activity.currentTab = "calculator";
            activity.showTitleAndFragment();
        }
    }
}
