/*
 * Adds one entry per recently listed stock to the status inherited from BaseResult.
 */
package com.selnotix.cwealth.portfolio.data.bean;

import com.selnotix.cwealth.bean.BaseResult;

import java.util.List;

/**
 * 近期上市新股表现接口（new_stock.json.php?op=2）的返回结果
 */
public class NewStockRecentEarningsRawResult extends BaseResult {

    public List<NewStockRecentEarningsResult> data;
}
