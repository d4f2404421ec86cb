/*
 * Daily total assets in date order, serializable and starting as an empty list.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录: 按日期排列的每日总资产, 资产趋势图由它画出
 */
public class TradeRecordData implements Serializable {

	private static final long serialVersionUID = 6150623390731174022L;

	/**
	 * Starts empty, so an account with no history draws an empty chart rather than failing on
	 * null.
	 */
	public List<Amount> amount = new ArrayList<Amount>();

	@Override
	public String toString() {
		return "TradeRecordData [amount=" + amount + "]";
	}
}
