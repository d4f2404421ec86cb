/*
 * Runs fragment UI work on the handler's thread. A message whose what is 100, which
 * StockGuideWebViewClient sends when a page finishes, hides the loading view; any other code is
 * ignored.
 */
package com.selnotix.cwealth.fragment;

import android.os.Handler;
import android.os.Message;

import com.selnotix.cwealth.util.Logger2;

class StockGuideHandler extends Handler {

    final StockGuideFragment fragment;

    StockGuideHandler(StockGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                Logger2.info(StockGuideFragment.TAG6, "handleMessage to hideLoading ");
                fragment.hideLoadingView();
                break;
        }
    }
}
