// Stand-in for the Weibo share SDK: the outcome of a share, as the Weibo client reports it.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    /** One of WBConstants.ErrorCode. */
    public int errCode;
    public String errMsg;
    public String transaction;
}
