/*
 * Wraps the stock detail answer around one StockDetails payload.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

/**
 * 股票详情接口（stock_detail.json.php）的返回结果
 */
public class StockDetailsRaw extends BaseResult {

    public StockDetails data;
}
