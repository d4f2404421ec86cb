package com.selnotix.cwealth.bean.portfolio;

/**
 * 股票详情接口（stock_detail.json.php）的返回结果
 */
public class StockDetailsRaw {

    public int status;
    public StockDetails data;
}
