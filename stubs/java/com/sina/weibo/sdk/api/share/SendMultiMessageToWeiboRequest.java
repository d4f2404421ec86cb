// Stand-in for the Weibo share SDK: a request that shares a text+image+page message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;

    @Override
    public String toString() {
        return "SendMultiMessageToWeiboRequest(transaction=" + transaction + ")";
    }
}
