/*
 * One holding row exactly as the server sends it; market value, profit and profit percent arrive
 * precomputed as floats, and nothing here derives them from price and quantity.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;

/**
 * 当前持仓中的一只股票或基金
 */
public class CurrentHoldBean implements Serializable {

	private static final long serialVersionUID = -3392117604861795243L;

	public String uniq_key;
	public String name;
	public String code;
	public String prd_type;
	public int hold_num;		// 持有数量
	public int sell_num;		// 可卖数量
	public float cost_price;	// 成本价
	public float price;			// 现价
	public float hold_value;	// 市值
	public float profit;		// 浮动盈亏
	public float profit_percent;	// 盈亏比率

	/**
	 * toString leaves out prd_type.
	 */
	@Override
	public String toString() {
		return "CurrentHoldBean [uniq_key=" + uniq_key + ", name=" + name + ", code=" + code
				+ ", hold_num=" + hold_num + ", sell_num=" + sell_num + ", cost_price=" + cost_price
				+ ", price=" + price + ", hold_value=" + hold_value + ", profit=" + profit
				+ ", profit_percent=" + profit_percent + "]";
	}
}
