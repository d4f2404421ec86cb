/*
 * Money flow answer nested two levels deep: data carries its own status beside the inherited one,
 * and money_flow holds the distribution and the daily net flows.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.util.List;

/**
 * 资金流向接口的返回结果
 */
public class CashFlowDetailsRaw extends BaseResult {

	public Data data;

	public static class Data {
		public int status;
		public MoneyFlow money_flow;
	}

	public static class MoneyFlow {
		public CashFlow cash_flow;		// 资金分布
		public List<Amount> amount_flow;	// 近几日净流入
	}
}
