package com.selnotix.cwealth.bean;

import java.io.Serializable;

/**
 * 只有状态码和消息的通用返回结果<br/>
 */
public class CommonRawResult implements Serializable {
    private static final long serialVersionUID = 3377407745962120842L;

    public int status;
    public String msg;

	@Override
	public String toString() {
		return "CommonRawResult [status=" + status + ", msg=" + msg + "]";
	}
}
