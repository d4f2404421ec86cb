/*
 * Listens for system dialog keys on behalf of the portfolio fragment. A home press sets the
 * fragment's homePressed flag for later use, and the recents key is ignored.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogListener;

/**
 * Home key hook: notes that the app went to the background by the home key; recents does nothing.
 */
class NetworkChangeListener implements SystemDialogListener {
	final PortfolioFragment fragment;

	NetworkChangeListener(PortfolioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHomePressed() {
		Logger2.info(PortfolioFragment.TAG, "-----onHomePressed-----");
		fragment.homePressed = true;
	}

	@Override
	public void onRecentsPressed() {
	}
}
