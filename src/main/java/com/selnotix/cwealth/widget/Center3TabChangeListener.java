/*
 * A single callback, invoked once per tap with the tapped ActivityHeader.Tab.
 */
package com.selnotix.cwealth.widget;

/**
 * Told which of the header's three centre tabs was tapped.
 */
public interface Center3TabChangeListener {
	public void onTabChanged(ActivityHeader.Tab tab);
}
