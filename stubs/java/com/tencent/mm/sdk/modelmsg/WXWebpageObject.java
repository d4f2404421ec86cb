// Stand-in for the WeChat share SDK: the web page a shared message links to.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
