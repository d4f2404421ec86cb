/*
 * Shares a web page to QQ from the share dialog built by WebAppInterface. A click packs the title,
 * summary, target URL and the activity's share image path into a Bundle of the default share type.
 * It passes the Bundle to Tencent.shareToQQ with a ShareUiListener bound to WebViewActivity, then
 * cancels the dialog.
 */
package com.selnotix.cwealth.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.selnotix.cwealth.util.Logger2;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

class QqFriendsShareClickListener implements View.OnClickListener {
    
    final WebAppInterface owner;
    final String title, summary, targetUrl;
    final Tencent tencent;
    final AlertDialog dialog;
    
    QqFriendsShareClickListener(final WebAppInterface owner, final String title, final String summary, final String targetUrl, final Tencent tencent, final AlertDialog alertDialog) {
        this.owner = owner;
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.tencent = tencent;
        this.dialog = alertDialog;
    }
    
    @Override
    public void onClick(View arg0) {
        Logger2.a(WebViewActivity.TAG, "qqFriendsTxt onClick");
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, owner.activity.getShareImagePath());
        tencent.shareToQQ(owner.activity, params, new ShareUiListener(owner.activity));
        // The dialog closes as soon as the share is started. Any outcome is reported later to the
        // ShareUiListener, not here.
        dialog.cancel();
    }
}
