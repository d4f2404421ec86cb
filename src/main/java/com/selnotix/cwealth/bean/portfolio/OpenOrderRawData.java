/*
 * Wraps the open order list: a message and the orders beside the inherited status.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 未成交委托列表的返回结果
 */
public class OpenOrderRawData extends BaseResult implements Serializable {

	/**
	 * Fixed serialization version id; changing it breaks copies serialized earlier.
	 */
	private static final long serialVersionUID = 2381526700812463125L;

	public String msg;
	public List<OpenOrderData> data;

	@Override
	public String toString() {
		return "OpenOrderRawData [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}
}
