/*
 * Holds the user settings answer: a message and a UserSettings payload, and toString also prints
 * the inherited status.
 */
package com.selnotix.cwealth.bean;

/**
 * 获取用户设置的返回结果; status 2000 表示 token 失效<br/>
 */
public class UserStareDataRawResult extends BaseResult {

    public String msg;
    public UserSettings data;

	@Override
	public String toString() {
		return "UserStareDataRawResult [status=" + status + ", msg=" + msg + ", data=" + data + "]";
	}
}
