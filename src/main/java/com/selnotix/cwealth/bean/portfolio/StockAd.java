/*
 * New stock block on the market tab, serializable with the rest of the tab data.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;

/**
 * 股票券: the new-stock block of the market tab, its picture, title and text, and how many new
 * stocks are on offer (stock_num).
 */
public class StockAd implements Serializable {

	private static final long serialVersionUID = 1L;

	public String ad_pic;
	public String ad_title;
	public String ad_content;
	/**
	 * Count of new stocks on offer, an int shown beside the block's text.
	 */
	public int stock_num;

	@Override
	public String toString() {
		return "StockAd [ad_pic=" + ad_pic + ", ad_title=" + ad_title + ", ad_content="
				+ ad_content + ", stock_num=" + stock_num + "]";
	}
}
