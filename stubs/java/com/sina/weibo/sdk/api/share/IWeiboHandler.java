// Stand-in for the Weibo share SDK: the handler side of a share; Response receives its outcome.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
