// Stand-in for the Weibo share SDK: the web page a Weibo message links to.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public byte[] thumbData;

    /** Keeps the thumbnail as JPEG bytes. */
    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
