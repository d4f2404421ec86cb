/*
 * Wraps the subscription list answer as a list of rows.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.util.List;

/**
 * 新股申购列表接口（new_stock.json.php?op=1）的返回结果
 */
public class NewStockSubjectRaw extends BaseResult {

    public List<NewStockSubject> data;
}
