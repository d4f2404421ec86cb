/*
 * One special focus item in the stock details, with a type, a title and content.
 */
package com.selnotix.cwealth.bean.portfolio;

/**
 * 股票详情中的特别关注项；focus_type 为 1 的是两融数据，点击打开两融走势图
 */
public class StockSpecialFocus {

    public int focus_type;
    public String title;
    public String content;
}
