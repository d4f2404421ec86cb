/*
 * Copies the previous close out of a converted minute timeline.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

/**
 * The day values a minute chart is scaled around, taken from one minute answer.
 */
public class KLineMinute {
	/** 昨收 */
	public float mPreClose;

	public KLineMinute(StockTimeline aTimeLine) {
		// With a null timeline mPreClose stays at 0.
		if (aTimeLine != null) {
			mPreClose = aTimeLine.preClose;
		}
	}
}
