/*
 * Wraps the simulated account asset answer, adding a message and an AssetData payload to the
 * inherited status; toString prints all three.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.io.Serializable;

/**
 * 模拟账户资产接口的返回结果: status 0 为成功
 */
public class AssetRawData extends BaseResult implements Serializable {

	/**
	 * Fixed serialization version id; changing it makes copies serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 4718201365523189710L;

	public String msg;
	public AssetData data;

	@Override
	public String toString() {
		return "AssetRawData [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}
}
