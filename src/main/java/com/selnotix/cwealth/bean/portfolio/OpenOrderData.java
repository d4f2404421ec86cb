/*
 * Serializable description of one pending order, combining the instrument's identity fields with
 * the order's type, time, price, quantity and frozen cash; it carries data only, plus toString.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;

public class OpenOrderData implements Serializable{

	private static final long serialVersionUID = -182164323695803636L;
	public int order_id;
    public String name;
    public String code;
    public String prd_type;
    public float price;
    public int trust_type;	//　委托类型
    public String trade_type; 	// 交易类型
    public long trust_timestamp;	// 委托时间
    public float trust_price;	// 委托价格
    public int trust_num;	// 委托数量
    public float freeze_cash;	// 冻结资金
	/**
	 * Lists every field in declaration order, so a newly added field appears here only if it is
	 * added by hand.
	 */
	@Override
	public String toString() {
		return "OpenOrderData [order_id=" + order_id + ", name=" + name
				+ ", code=" + code + ", prd_type=" + prd_type + ", price="
				+ price + ", trust_type=" + trust_type + ", trade_type="
				+ trade_type + ", trust_timestamp=" + trust_timestamp
				+ ", trust_price=" + trust_price + ", trust_num=" + trust_num
				+ ", freeze_cash=" + freeze_cash + "]";
	}
	
}
