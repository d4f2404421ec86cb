// Stand-in for the Weibo share SDK: a request that shares a single-part message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {

    public WeiboMessage message;

    @Override
    public String toString() {
        return "SendMessageToWeiboRequest(transaction=" + transaction + ")";
    }
}
