/*
 * Callback through which an adapter asks its list to open one row's menu.
 */
package com.selnotix.cwealth.adapter.listitem;

/**
 * Asked to slide open the swipe menu of the row at an adapter position.
 */
public interface SmoothOpenMenuListener {
	public void smoothOpenItem(int position);
}
