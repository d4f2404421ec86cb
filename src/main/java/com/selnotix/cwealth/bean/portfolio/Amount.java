package com.selnotix.cwealth.bean.portfolio;

/**
 * 交易记录中的总资产
 *
 */
public class Amount {

	// 日期 
    public String date;
    
    // 总资产
    public float amount;
}
