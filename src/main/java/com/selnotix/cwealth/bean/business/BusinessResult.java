/*
 * Holds the order placement answer; it adds only a message to the inherited status, and toString
 * prints both.
 */
package com.selnotix.cwealth.bean.business;

import com.selnotix.cwealth.bean.BaseResult;

/**
 * 下单结果: status 8000 为委托已提交, 否则 msg 为原因
 */
public class BusinessResult extends BaseResult {

    public String msg;

    @Override
    public String toString() {
        return "BusinessResult [status=" + status + ", msg=" + msg + "]";
    }
}
