/*
 * Starts opening a PDF URL. It shows loading and prepares the viewer library, then opens the PDF
 * at once if the library loads. Otherwise it downloads the library first, and NetworkCheckCallback
 * continues from there.
 */
package com.selnotix.cwealth.ui;

import com.selnotix.cwealth.widget.LibMupdfLoader;

class WebViewLoadRunnable implements Runnable {
    final WebViewActivity activity;
    final String url;

    WebViewLoadRunnable(WebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.showLoading();
        LibMupdfLoader.INSTANCE.init(activity.getBaseContext());
        if (LibMupdfLoader.INSTANCE.loadLibrary()) {
            activity.downloadAndShowPdf(url);
        } else {
            // The callback reads activity and url from this runnable, which is how the open
            // continues after the download.
            LibMupdfLoader.INSTANCE.download2(new NetworkCheckCallback(this));
        }
    }
}
