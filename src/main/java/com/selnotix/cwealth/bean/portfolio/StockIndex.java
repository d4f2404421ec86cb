/*
 * One market index row, serializable along with the market tab data.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;

/**
 * 大盘指数: one index shown at the top of the market tab. price comes as text, the changes as
 * numbers.
 */
public class StockIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	public String uniq_key;
	public String code;
	public String name;
	public String family;
	public String prd_type;
	/**
	 * Kept as text, so parse it before comparing it with the float change fields.
	 */
	public String price;
	public float updown_price;
	public float updown_percent;

	@Override
	public String toString() {
		return "StockIndex [uniq_key=" + uniq_key + ", code=" + code + ", name=" + name
				+ ", family=" + family + ", prd_type=" + prd_type + ", price=" + price
				+ ", updown_price=" + updown_price + ", updown_percent=" + updown_percent + "]";
	}
}
