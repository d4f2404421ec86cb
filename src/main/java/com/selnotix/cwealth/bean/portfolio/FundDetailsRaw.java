package com.selnotix.cwealth.bean.portfolio;

/**
 * 基金详情接口（stock_fund.json.php）的返回结果
 */
public class FundDetailsRaw {

    public int status;
    public FundDetails data;
}
