/*
 * Holds the result of one candle conversion, with error fields alongside the list.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import java.util.ArrayList;
import java.util.List;

/**
 * Candles converted from one server answer, newest first; errorNo 0 means the answer was usable.
 */
public class KlineList {
	public int errorNo;
	public String errorMsg;
	/**
	 * Starts as an empty list, so readers never get null from a freshly built instance.
	 */
	public List<Mash> mashData = new ArrayList<Mash>();
}
