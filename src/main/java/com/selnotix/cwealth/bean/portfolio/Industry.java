/*
 * Hot plate entry for the market tab: a plate list item that is also serializable and adds its top
 * stock's name and change.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;

/**
 * 热门板块: one hot industry plate of the market tab. It carries the same fields as a plate list
 * item, plus the plate's leading stock.
 */
public class Industry extends PlateListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String top_stock_name;
	public float top_stock_percent;

	@Override
	public String toString() {
		// Nests the parent's text inside this class's own brackets.
		return "Industry [" + super.toString() + ", top_stock_name=" + top_stock_name
				+ ", top_stock_percent=" + top_stock_percent + "]";
	}
}
