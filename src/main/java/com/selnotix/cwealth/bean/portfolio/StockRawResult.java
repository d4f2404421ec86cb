/*
 * Wraps the plate detail answer around one StockResult payload.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

/**
 * Answer of stock_list.json.php?action=industry&type=detail: a plate's stocks.
 */
public class StockRawResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public StockResult data;

	@Override
	public String toString() {
		return "StockRawResult [status=" + status + ", data=" + data + "]";
	}
}
