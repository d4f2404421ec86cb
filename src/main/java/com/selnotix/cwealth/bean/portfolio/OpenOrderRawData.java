package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;
import java.util.List;

/**
 * 未成交委托列表的返回结果
 */
public class OpenOrderRawData implements Serializable {

	private static final long serialVersionUID = 2381526700812463125L;

	public int status;
	public String msg;
	public List<OpenOrderData> data;

	@Override
	public String toString() {
		return "OpenOrderRawData [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}
}
