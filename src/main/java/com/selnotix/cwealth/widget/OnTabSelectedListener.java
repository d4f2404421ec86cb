/*
 * Callback for a tab switch, given the chosen tab's index.
 */
package com.selnotix.cwealth.widget;

/**
 * Told the index of the tab chosen in a CFSwitchTabs bar.
 */
public interface OnTabSelectedListener {
	public void onTabSelected(int index);
}
