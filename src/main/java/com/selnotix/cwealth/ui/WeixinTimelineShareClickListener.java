/*
 * Sends a web page to the WeChat timeline from WebAppInterface's share dialog. A click wraps the
 * URL, title, description and a compressed 150 by 150 thumbnail in a WXMediaMessage. It sends the
 * message through IWXAPI with the timeline scene, then cancels the dialog.
 */
package com.selnotix.cwealth.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.selnotix.cwealth.util.Logger2;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

class WeixinTimelineShareClickListener implements View.OnClickListener {
    
    final WebAppInterface owner;
    final String url, title, description;
    final IWXAPI api;
    final AlertDialog dialog;
    
    WeixinTimelineShareClickListener(final WebAppInterface owner, final String url, final String title, final String description, final IWXAPI api, final AlertDialog dialog) {
        this.owner = owner;
        this.url = url;
        this.title = title;
        this.description = description;
        this.api = api;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View arg0) {
        Logger2.a(WebViewActivity.TAG, "weixinTimelineTxt onClick");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb;
        // The bitmap is stretched to exactly 150 by 150 with filtering, so its aspect ratio is not
        // kept.
        thumb = Bitmap.createScaledBitmap(owner.activity.getShareBitmap(), 150 , 150 ,  true);
        msg.thumbData = owner.activity.compressBitmap(thumb,true);
        // large share images fall back to the default bitmap
        if(owner.activity.shareImageSize >= 32*1000){
            msg.thumbData = owner.activity.compressBitmap((owner.activity.getDefaultBitmap()),true);
        }
        Logger2.a(WebViewActivity.TAG, "wx send before rund msg.thumbData = " + msg.thumbData);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Adding the current time in milliseconds gives each request its own transaction id, so a
        // reply can be matched to it.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        dialog.cancel();
    }
}
