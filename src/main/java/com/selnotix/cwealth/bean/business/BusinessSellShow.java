/*
 * Holds the sell screen answer: a message and its ShowData payload.
 */
package com.selnotix.cwealth.bean.business;

import com.selnotix.cwealth.bean.BaseResult;

/**
 * 卖出界面显示数据的返回结果
 */
public class BusinessSellShow extends BaseResult {

    public String msg;
    public ShowData data;
}
