/*
 * One rank summary on the market tab, serializable together with its tab list; the name, price and
 * change fields describe the leading stock, and each tab opens one rank list.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;
import java.util.List;

/**
 * 热门股票: one rank summary of the market tab (its label and its leading stock); tabs are the
 * rank lists HotStockActivity shows, one tab each.
 */
public class CommonRank implements Serializable {

	private static final long serialVersionUID = 1L;

	public String label_name;
	public String uniq_key;
	public String name;
	public String prd_type;
	public float price;
	public float updown_percent;
	/**
	 * Each tab carries its own urls, column titles and sort rules.
	 */
	public List<TabsInRankFromMarket> tabs;

	/**
	 * Prints every field, including the whole tab list.
	 */
	@Override
	public String toString() {
		return "CommonRank [label_name=" + label_name + ", uniq_key=" + uniq_key + ", name=" + name
				+ ", prd_type=" + prd_type + ", price=" + price + ", updown_percent="
				+ updown_percent + ", tabs=" + tabs + "]";
	}
}
