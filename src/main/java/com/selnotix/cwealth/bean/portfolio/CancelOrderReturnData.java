/*
 * Wraps the cancel order answer: a message beside the inherited status, printed together by
 * toString.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.io.Serializable;

/**
 * 撤单的返回结果: status 0 为撤单成功
 */
public class CancelOrderReturnData extends BaseResult implements Serializable {

	/**
	 * Fixed serialization version id; changing it breaks copies serialized earlier.
	 */
	private static final long serialVersionUID = -5502478327741306651L;

	public String msg;

	@Override
	public String toString() {
		return "CancelOrderReturnData [status=" + status + ", msg=" + msg + "]";
	}
}
