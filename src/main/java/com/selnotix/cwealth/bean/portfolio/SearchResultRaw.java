/*
 * Wraps the search answer as a list of matches of every product type.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.util.List;

/**
 * Answer of stock_search.json.php: the stocks, funds, indexes and plates matching the keyword.
 */
public class SearchResultRaw extends BaseResult {

	private static final long serialVersionUID = 1L;

	public List<SearchResult> data;

	@Override
	public String toString() {
		// Prints the status and every match.
		return "SearchResultRaw [status=" + status + ", data=" + data + "]";
	}
}
