/*
 * Keeps a list of scroll listeners and forwards each scroll change to them.
 */
package com.selnotix.cwealth.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of one CFHoriScrollView, told in the order they were added.
 */
class ScrollListenerDispatcher {

	private final List<ScrollListener> listeners = new ArrayList<ScrollListener>();

	void addListener(ScrollListener listener) {
		// Null and already-added listeners are ignored.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	void dispatchScrollChanged(int x, int y, int oldX, int oldY) {
		// Iterating over a copy lets a listener add listeners during a dispatch; the new ones are
		// told from the next dispatch on.
		for (ScrollListener listener : new ArrayList<ScrollListener>(listeners)) {
			listener.onScrollChanged(x, y, oldX, oldY);
		}
	}
}
