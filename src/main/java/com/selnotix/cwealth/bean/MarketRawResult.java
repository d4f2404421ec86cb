/*
 * Wraps the whole market answer in one MarketResult under data. toString prints the status and
 * then the data through MarketResult's own toString.
 */
package com.selnotix.cwealth.bean;

import com.selnotix.cwealth.bean.portfolio.MarketResult;

/**
 * Answer of the market page request (stock_list.json.php?action=all): every section of the market
 * tab in one MarketResult.
 */
public class MarketRawResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public MarketResult data;

	@Override
	public String toString() {
		return "MarketRawResult [status=" + status + ", data=" + data + "]";
	}
}
