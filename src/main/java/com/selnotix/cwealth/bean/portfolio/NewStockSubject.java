/*
 * One row of the new stock subscription list; the quantities are floats, with units given per
 * field.
 */
package com.selnotix.cwealth.bean.portfolio;

/**
 * 新股申购列表中的一只新股
 */
public class NewStockSubject {

    public String code;
    public String name;
    // 申购日期，例如 "2015-06-30"
    public String issue_date;
    // 发行价
    public float price;
    // 申购上限（股）
    public float purchase_ceiling;
    // 网上发行量（万股）
    public float amount_online;
    // 发行总量（万股）
    public float amount;
}
