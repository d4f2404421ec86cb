/*
 * Connects the quote feed to the portfolio screen. Every stock-info tick is posted to the main
 * looper and, only if the fragment is enabled and visible, turns into a portfolio request with its
 * current order, tagged "polling".
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.os.Handler;
import android.os.Looper;

import com.selnotix.cwealth.portfolio.quote.MarketDataListener;
import com.selnotix.cwealth.util.Logger2;

/**
 * Each stock-info tick reloads the quotes as an auto refresh, on the main thread, while the
 * portfolio is enabled and on screen.
 */
class PortfolioPollingTask implements MarketDataListener {
	final PortfolioFragment fragment;
	private final Handler handler = new Handler(Looper.getMainLooper());

	PortfolioPollingTask(PortfolioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStockInfoUpdate(final String tag) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Logger2.debug(PortfolioFragment.TAG, "onStockInfoUpdate::tag = " + tag);
				// Both conditions are read on the main thread at run time, so a tick queued before
				// the page was hidden does nothing.
				if (fragment.isEnabled && fragment.isVisible()) {
					// The flag pair true, false is the same one MarketDataObserver passes for its
					// auto refresh.
					fragment.requestPortfolioData(fragment.order, true, false, "polling");
				}
			}
		});
	}
}
