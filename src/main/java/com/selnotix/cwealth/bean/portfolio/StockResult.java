/*
 * Plain holder for a plate's stocks; toString prints every stock in list.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.util.List;

/**
 * The stocks of one industry plate, with the plate's name and the quote time.
 */
public class StockResult {

	public String industry_name;
	public String time;
	public List<Stock> list;

	@Override
	public String toString() {
		return "StockResult [industry_name=" + industry_name + ", time=" + time + ", list=" + list + "]";
	}
}
