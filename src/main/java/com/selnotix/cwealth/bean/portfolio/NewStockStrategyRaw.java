/*
 * Wraps the calculator answer as a list of strategies, which must be read by position.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 打新计算接口（new_stock.json.php?op=3）的返回结果：第一项是收益最大化，第二项是按本金分配
 */
public class NewStockStrategyRaw extends BaseResult implements Serializable {

    private static final long serialVersionUID = 8863236208427741790L;

    public List<NewStockStrategy> data;
}
