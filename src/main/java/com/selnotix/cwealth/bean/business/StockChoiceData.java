/*
 * One search match, identified by its name, code and uniq_key.
 */
package com.selnotix.cwealth.bean.business;

/**
 * 搜索结果中的一只股票或基金
 */
public class StockChoiceData {

    public String name;
    public String code;
    public String uniq_key;
}
