/*
 * Single-method callback, so any class can react to tab checks.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

/**
 * Told which tab of a slide tab bar the user checked (the tab's index).
 */
public interface OnSlideTabCheckedListener {
	void onCheckedChanged(int checkedId);
}
