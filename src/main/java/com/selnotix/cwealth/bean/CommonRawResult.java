/*
 * Adds a single text field, msg, to the status; toString prints both.
 */
package com.selnotix.cwealth.bean;

/**
 * 只有状态码和消息的通用返回结果<br/>
 */
public class CommonRawResult extends BaseResult {
    private static final long serialVersionUID = 3377407745962120842L;

    public String msg;

	@Override
	public String toString() {
		return "CommonRawResult [status=" + status + ", msg=" + msg + "]";
	}
}
