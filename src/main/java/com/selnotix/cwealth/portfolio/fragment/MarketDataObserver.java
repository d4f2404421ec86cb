/*
 * Ties the quote feed to the market page. Every stock-info tick is posted to the main looper and,
 * only if the fragment is visible, turns into a market data request flagged as an auto refresh.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.os.Handler;
import android.os.Looper;

import com.selnotix.cwealth.portfolio.quote.MarketDataListener;
import com.selnotix.cwealth.util.Logger2;

/**
 * Each stock-info tick reloads the market page as an auto refresh, on the main thread, while the
 * market page is on screen.
 */
class MarketDataObserver implements MarketDataListener {
	final MarketFragment fragment;
	private final Handler handler = new Handler(Looper.getMainLooper());

	MarketDataObserver(MarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStockInfoUpdate(final String tag) {
		// The visibility check and the request both run on the main thread, where the fragment's
		// views live.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Logger2.debug(MarketFragment.TAG, "onStockInfoUpdate::tag = " + tag);
				// A hidden page skips the tick entirely; nothing is queued for later.
				if (fragment.isVisible()) {
					fragment.requestMarketData(true, false);
				}
			}
		});
	}
}
