package com.selnotix.cwealth.bean.business;

/**
 * 买入界面显示数据的返回结果
 */
public class BusinessBuyShow {

    public int status;
    public String msg;
    public ShowData data;
}
