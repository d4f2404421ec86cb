/*
 * Carries part of the login response as public fields on top of BaseResult, with no behaviour
 * beyond a toString that prints all five fields, the token included, in one bracketed line.
 */
package com.selnotix.cwealth.bean;

/**
 * 系统登录返回的部分结果<br/>
 */
public class LoginRawResult extends BaseResult {
    private static final long serialVersionUID = -6308498047227803716L;
    
    public String msg;
    public String token;
    public String last_login_time;
    public String login_time;
    public int is_need_sync;
	@Override
	public String toString() {
		return "LoginRawResult [msg=" + msg + ", token=" + token
				+ ", last_login_time=" + last_login_time + ", login_time="
				+ login_time + ", is_need_sync=" + is_need_sync + "]";
	}
}
