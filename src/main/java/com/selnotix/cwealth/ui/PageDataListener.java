/*
 * Volley success path for the page-data request: it measures the time since the activity's
 * requestStartTime, logs it, and hands the returned HTML string to the activity's loadHtml.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;

import com.selnotix.cwealth.util.Logger2;

class PageDataListener implements Response.Listener<String> {
    final WebViewActivity activity;

    PageDataListener(WebViewActivity webviewactivity) {
        super();
        activity = webviewactivity;
    }

    @Override
    public void onResponse(String s) {
        long l1 = System.currentTimeMillis() - activity.requestStartTime;
        // Only responses slower than one second are logged at error level with the current url,
        // e.g. 1500 ms is logged and exactly 1000 ms is not.
        if(l1 >1000L) {
            Logger2.error(WebViewActivity.TAG, (new StringBuilder()).append("tnt__　webview__ current url = ").append(activity.url).append(" lastTime = ").append(l1).append("ms").toString());
        }
        Logger2.debug(WebViewActivity.TAG, (new StringBuilder()).append("requestPageDataThroughVolley response = ").append(s).append(" lastTime = ").append(l1).append("ms").append(" response = ").append(s).toString());
        activity.loadHtml(s);
    }
}
