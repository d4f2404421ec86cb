/*
 * Incremental minute answer: a message and one MinuteData.Line holding only the new points, which
 * a caller appends to the data it already has.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;
import com.selnotix.cwealth.portfolio.data.klinebean.MinuteData;

/**
 * Answer of an incremental minute request: only the points after the time that was sent.
 */
public class LiveMinuteDataRaw extends BaseResult {
	public String msg;

	public MinuteData.Line data;

	@Override
	public String toString() {
		// Leaves the minute points out of the text.
		return "LiveMinuteDataRaw [status=" + status + ", msg=" + msg + "]";
	}
}
