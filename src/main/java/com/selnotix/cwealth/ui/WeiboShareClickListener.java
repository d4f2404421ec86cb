/*
 * Shares a web page to Weibo from WebAppInterface's share dialog. Each click creates a Weibo share
 * API with AppConstants.serverUrl and stores it in WebViewActivity.weiboShareApi, replacing any
 * earlier one. It then picks multi-message or single-message sharing by the installed client's API
 * level. A client that reports no API support gets a "sharing not supported" toast. The dialog is
 * cancelled in every case.
 */
package com.selnotix.cwealth.ui;

import android.app.AlertDialog;
import android.view.View;

import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.ToastUtil;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

class WeiboShareClickListener implements View.OnClickListener {
    
    final WebAppInterface owner;
    final String url, title, description;
    final AlertDialog dialog;
    
    WeiboShareClickListener(final WebAppInterface owner, final String url, final String title, final String description, final AlertDialog dialog) {
        this.owner = owner;
        this.url = url;
        this.title = title;
        this.description = description;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View arg0) {
        Logger2.a(WebViewActivity.TAG, "weibo Text onClick");
        owner.activity.weiboShareApi = WeiboShareSDK.createWeiboAPI(owner.activity, AppConstants.serverUrl);
        
        if (owner.activity.weiboShareApi.isWeiboAppSupportAPI()) {
            int supportApi = owner.activity.weiboShareApi.getWeiboAppSupportAPI();
            Logger2.b(WebViewActivity.TAG, "weibo supportApi = " + supportApi);
            // clients at or above this API level take the multi-message share
            if (supportApi >= 10351) {
                owner.activity.shareMultiMessage(url, title, description);
            } else {
                owner.activity.shareSingleMessage(url, title, description);
            }
        } else {
            ToastUtil.showToast("当前微博客户端不支持分享");
        }
        
        dialog.cancel();
    }
}
