/*
 * Holds the result of one minute conversion, with error fields beside the points.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import java.util.ArrayList;
import java.util.List;

/**
 * Minute points converted from one server answer, oldest first, with the previous close and the
 * time stamp (date and time) of the newest point.
 */
public class StockTimeline {
	public int errorNo;
	public String errorMsg;
	public float preClose;
	public String latestTimelineStamp;
	/**
	 * Starts empty, never null, for a freshly built instance.
	 */
	public List<TimeLine> timeLine = new ArrayList<TimeLine>();
}
