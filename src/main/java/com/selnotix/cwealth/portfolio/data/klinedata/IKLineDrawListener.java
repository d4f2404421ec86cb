/*
 * Callback interface with no code. Cache, network and memory loads are each reported as a start
 * and an end call. Candle ends carry the entity and an errNo. Minute loads end in
 * onMinutePVDComplete, which carries the entity, the request type and the last time and price.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

/**
 * What the providers report to the chart: start and end of cache, network and memory loads, the
 * entities to draw, and the candle or minute point under a held finger.
 */
public interface IKLineDrawListener {
	void onCandleIndexComplete(Mash mash, int indexType);

	void onCandlePVDCacheEnd(KLineCandleEntity entity, int errNo, int pos, int distance);

	void onCandlePVDCacheStart();

	void onCandlePVDMemEnd(KLineCandleEntity entity, int errNo, int offset);

	void onCandlePVDMemStart();

	/**
	 * Besides the entity and errNo, reports whether the update was full and whether it should be
	 * executed.
	 */
	void onCandlePVDNetEnd(KLineCandleEntity entity, int errNo, int pos, int distance, boolean isFullUpdate, boolean needExecute);

	void onCandlePVDNetStart();

	void onMinuteIndexComplete(TimeLine timeLine, int indexType);

	void onMinutePVDCacheEnd();

	void onMinutePVDCacheStart();

	/**
	 * reqType, isFullUpdate and dataConsistent describe the finished minute load.
	 */
	void onMinutePVDComplete(KLineMinuteEntity entity, int errNo, int reqType, boolean isFullUpdate, boolean dataConsistent, String lastTime, String lastPrice);

	void onMinutePVDNetEnd();

	void onMinutePVDNetStart();
}
