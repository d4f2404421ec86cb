/*
 * Forwards each refresh callback to the short-term fragment, which responds by showing its loading
 * view.
 */
package com.selnotix.cwealth.fragment;

class ShortTermRefreshForwarder implements ShortTermRefreshListener {

    final ShortTermFragment fragment;

    /* package */ShortTermRefreshForwarder(ShortTermFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onRefresh() {
		fragment.showLoadingFragment();
	}
}
