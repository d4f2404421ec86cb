/*
 * Callback with a scroll view's new and previous scroll offsets.
 */
package com.selnotix.cwealth.widget;

/**
 * Told each time a CFHoriScrollView scrolls, with the new and the previous position.
 */
public interface ScrollListener {
	void onScrollChanged(int x, int y, int oldX, int oldY);
}
