/*
 * A plain holder of public fields with no logic; list_date stays a string as received.
 */
package com.selnotix.cwealth.portfolio.data.bean;

/**
 * 一只近期上市新股的表现：发行价、最新价、上市以来涨幅
 */
public class NewStockRecentEarningsResult {

    public String uniq_key;
    public String code;
    public String name;
    // 上市日期
    public String list_date;
    // 发行价
    public float issue_price;
    // 最新价
    public float price;
    // 上市以来涨幅（%）
    public float total_percent;
}
