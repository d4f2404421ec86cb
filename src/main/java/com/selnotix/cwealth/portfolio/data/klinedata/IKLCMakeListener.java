/*
 * Callback for finished candle requests, with a session id alongside the results.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

/**
 * Receives the candles of a K-line request; result is null when the request failed.
 */
public interface IKLCMakeListener {
	void onKLCandleComplete(KlineList result, KlineList bResult, boolean needChangeTo);

	int getSessionId();
}
