/*
 * Implementers get only the int position and must map it to their own data.
 */
package com.selnotix.cwealth.adapter.listitem;

/**
 * Told when a row's menu (delete) button is tapped, with the row's position.
 */
public interface OnOpenMenuListener {
	public void onOpenMenuRequested(int position);
}
