/*
 * Holds the buy screen answer: a message and its ShowData payload.
 */
package com.selnotix.cwealth.bean.business;

import com.selnotix.cwealth.bean.BaseResult;

/**
 * 买入界面显示数据的返回结果
 */
public class BusinessBuyShow extends BaseResult {

    public String msg;
    public ShowData data;
}
