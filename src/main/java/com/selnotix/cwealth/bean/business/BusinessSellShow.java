package com.selnotix.cwealth.bean.business;

/**
 * 卖出界面显示数据的返回结果
 */
public class BusinessSellShow {

    public int status;
    public String msg;
    public ShowData data;
}
