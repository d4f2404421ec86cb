/*
 * Callback for finished minute requests, delivering the converted points, last time, last price
 * and request parameter.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

/**
 * Receives the points of a minute request; aTimeLine is null when the request failed.
 */
public interface IKLMMakeListener {
	void onKLMinuteComplete(StockTimeline aTimeLine, String aLastTime, String aLastPrice, KLinePVDParam aParam);

	int getSessionId();
}
