/*
 * Wraps a rank list answer around one RankResult payload.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

/**
 * Answer of a rank list request (stock_list.json.php?action=rank, stock_index.json.php?action=rank).
 */
public class RankRawResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public RankResult data;

	@Override
	public String toString() {
		// Prints the status and the full rank.
		return "RankRawResult [status=" + status + ", data=" + data + "]";
	}
}
