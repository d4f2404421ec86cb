/*
 * Search answer for stocks and funds; the matches come with the keyword they were found for, so an
 * answer can be tied to its query.
 */
package com.selnotix.cwealth.bean.business;

import com.selnotix.cwealth.bean.BaseResult;

import java.util.List;

/**
 * 股票/基金搜索结果; keyword 为本次搜索的关键字
 */
public class StockChoice extends BaseResult {

    public String keyword;
    public List<StockChoiceData> data;
}
