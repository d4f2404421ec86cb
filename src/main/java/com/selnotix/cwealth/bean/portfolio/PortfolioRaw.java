/*
 * Wraps the portfolio quote answer around one PortfolioResult payload.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

/**
 * Answer of the portfolio quote request (stock_list.json.php?action=list): the watched stocks with
 * their current quotes.
 */
public class PortfolioRaw extends BaseResult {

	private static final long serialVersionUID = 1L;

	public PortfolioResult data;

	@Override
	public String toString() {
		// Prints the status and the full payload.
		return "PortfolioRaw [status=" + status + ", data=" + data + "]";
	}
}
