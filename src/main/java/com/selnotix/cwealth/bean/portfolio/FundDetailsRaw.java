/*
 * Wraps the fund detail answer around one FundDetails payload.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

/**
 * 基金详情接口（stock_fund.json.php）的返回结果
 */
public class FundDetailsRaw extends BaseResult {

    public FundDetails data;
}
