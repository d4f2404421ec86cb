// Stand-in for the Weibo share SDK: a single-part Weibo message (one web page).
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public WebpageObject mediaObject;
}
