/*
 * Four money flow buckets for one stock, each a Flow object that wraps a single value.
 */
package com.selnotix.cwealth.bean.portfolio;

/**
 * 个股资金流向: 主力与散户的流入和流出
 */
public class CashFlow {

	public Flow big_positive_flow;		// 主力流入
	public Flow small_positive_flow;	// 散户流入
	public Flow small_negative_flow;	// 散户流出
	public Flow big_negative_flow;		// 主力流出

	/**
	 * Mirrors the nested object the server sends for each bucket.
	 */
	public static class Flow {
		public double value;
	}
}
