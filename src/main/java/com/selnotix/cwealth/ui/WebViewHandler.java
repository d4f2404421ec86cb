/*
 * Handles messages on the looper of the thread that built it. For code 100 it logs the activity's
 * current URL and switches from the loading view to content; other codes are ignored.
 */
package com.selnotix.cwealth.ui;

import android.os.Handler;
import android.os.Message;

import com.selnotix.cwealth.util.Logger2;

class WebViewHandler extends Handler {
    final WebViewActivity activity;

    WebViewHandler(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100: {
                Logger2.info(WebViewActivity.TAG, "tnt__\u3000webview__ hideLoading current url = " + activity.url);
                activity.showContent();
            }
            break;
        }
    }
}
