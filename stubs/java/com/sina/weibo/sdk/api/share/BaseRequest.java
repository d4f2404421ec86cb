// Stand-in for the Weibo share SDK: what every share request carries.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
