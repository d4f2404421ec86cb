/*
 * One page of the focus list; the returned offset must be sent with the next request to continue
 * from where this page ends.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.util.ArrayList;

/**
 * One page of stock_focus.json.php: the focus items and the offset the next page starts at.
 */
public class StockFocusListRawResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent back as the start of the next request, so pages neither repeat nor skip items.
	 */
	public int offset;
	public ArrayList<StockFocusForMarket> data;

	@Override
	public String toString() {
		return "StockFocusListRawResult [status=" + status + ", offset=" + offset + ", data=" + data + "]";
	}
}
