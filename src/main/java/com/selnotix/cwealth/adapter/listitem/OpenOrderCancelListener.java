/*
 * Receivers get just the row index and map it to the order themselves.
 */
package com.selnotix.cwealth.adapter.listitem;

/**
 * Told by OpenOrderAdapter when the cancel button of a row is pressed, with the row's position.
 */
public interface OpenOrderCancelListener {
	public void cancelOrder(int position);
}
