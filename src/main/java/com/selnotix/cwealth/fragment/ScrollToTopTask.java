/*
 * Runnable that scrolls the asset fragment's scroll view to (0, 0), skipping the call if that view
 * is null when it runs.
 */
package com.selnotix.cwealth.fragment;

 class ScrollToTopTask implements Runnable {

    final AssetFragment fragment;

    /* package */ScrollToTopTask(AssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.scrollView != null) {
			fragment.scrollView.scrollTo(0, 0);
		}
	}
}
