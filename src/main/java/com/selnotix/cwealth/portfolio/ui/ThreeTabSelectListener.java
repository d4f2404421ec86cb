package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.widget.ActivityHeader.Tab;
import com.selnotix.cwealth.widget.Center3TabChangeListener;

/**
 * Maps the three header tabs to the activity's current tab key: TAB1 to calendar, TAB2 to
 * newStockList and TAB3 to calculator. After each assignment it asks the activity to show the
 * matching title and fragment. Any other tab value leaves the activity unchanged.
 */
class ThreeTabSelectListener implements Center3TabChangeListener {
    final NewStockThreeTabActivity activity;

    ThreeTabSelectListener(NewStockThreeTabActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTabChanged(Tab tab) {
        if (tab == Tab.TAB1) {
            activity.currentTab = "calendar";
            activity.showTitleAndFragment();
        } else if (tab == Tab.TAB2) {
            activity.currentTab = "newStockList";
            activity.showTitleAndFragment();
        } else if (tab == Tab.TAB3) {
            activity.currentTab = "calculator";
            activity.showTitleAndFragment();
        }
    }
}
