/*
 * Callback interface with one method that reports a single boolean result.
 */
package com.selnotix.cwealth.portfolio.fragment;

public interface HeaderListener {
	public void onResult(boolean flag);
}
