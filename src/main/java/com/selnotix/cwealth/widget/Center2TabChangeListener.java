/*
 * A single callback, invoked once per tap with the tapped ActivityHeader.Tab.
 */
package com.selnotix.cwealth.widget;

/**
 * Told which of the header's two centre tabs (TAB1 or TAB3) was tapped.
 */
public interface Center2TabChangeListener {
	public void onTabChanged(ActivityHeader.Tab tab);
}
