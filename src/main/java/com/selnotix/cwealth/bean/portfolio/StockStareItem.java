/*
 * Serializable entry in the list of followed stocks, carrying the item's id, type, name, expiry,
 * ordering and an extras object; it has no equals or hashCode, so comparisons use identity.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;

/**
 * 我关注的股票中项目的详细信息
 *
 */
public class StockStareItem implements Serializable {

	private static final long serialVersionUID = 4858386635399018608L;

	public String item_id;

	public String item_type;

	public String item_name;

	public String expire_date;

	public int id;

	public StockStareItemExtras extra_data;

	public int item_order;

	/**
	 * Leaves the strings and extra_data null and both ints 0.
	 */
	public StockStareItem() {
		super();
	}

	/**
	 * Stores each argument as given; extra_data keeps the caller's reference rather than a copy,
	 * so later changes to it show through.
	 */
	public StockStareItem(String item_id, String item_type, String item_name, String expire_date, int id,
			StockStareItemExtras extra_data, int item_order) {

		this.item_id = item_id;
		this.item_type = item_type;
		this.item_name = item_name;
		this.expire_date = expire_date;
		this.id = id;
		this.extra_data = extra_data;
		this.item_order = item_order;
	}

	@Override
	public String toString() {
		return "StockStareItem [item_id=" + item_id + ", item_type=" + item_type + ", item_name=" + item_name
				+ ", expire_date=" + expire_date + ", id=" + id + ", extra_data=" + extra_data + ", item_order="
				+ item_order + "]";
	}

}
