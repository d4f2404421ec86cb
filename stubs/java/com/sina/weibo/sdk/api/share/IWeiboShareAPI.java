// Stand-in for the Weibo share SDK: the share API handle.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    boolean registerApp();

    /** Whether an installed Weibo client can take share requests. */
    boolean isWeiboAppSupportAPI();

    /** API level of the installed Weibo client, -1 when none is installed. */
    int getWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, BaseRequest request);

    /** Reads the outcome the Weibo client sent back in intent and hands it to handler. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
