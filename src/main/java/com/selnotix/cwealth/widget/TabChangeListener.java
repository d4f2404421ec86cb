/*
 * Callback with the ActivityHeader.Tab that was tapped.
 */
package com.selnotix.cwealth.widget;

/**
 * Told which of the header's left/right tabs was tapped.
 */
public interface TabChangeListener {
	public void onTabChanged(ActivityHeader.Tab tab);
}
