/*
 * Tencent share-result callback that shows a toast, with the activity as context, when a share
 * completes or fails; a cancelled share gives no feedback at all.
 */
package com.selnotix.cwealth.ui;

import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.stock.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener implements IUiListener {
    final WebViewActivity activity;
    
    ShareUiListener(WebViewActivity webviewactivity) {
        activity = webviewactivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object obj) {
        CFToast.makeText(activity, R.string.toast_share_success, 0).show();
    }

    @Override
    public void onError(UiError uierror) {
        CFToast.makeText(activity, R.string.toast_share_failed, 0).show();
    }

}
