/*
 * Wraps the index or plate detail answer around one IndexDetailInfo payload.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

/**
 * 指数详情（stock_index.json.php）和板块详情（industry.json.php）接口的返回结果
 */
public class IndexDetailInfoRaw extends BaseResult {

    public IndexDetailInfo data;
}
