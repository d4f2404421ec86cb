/*
 * Continues opening a PDF after the viewer library download finishes. If the download succeeded
 * and the library now loads, it opens the task's URL; otherwise it shows content and a 下载失败 toast.
 */
package com.selnotix.cwealth.ui;

import com.selnotix.cwealth.util.ToastUtil;
import com.selnotix.cwealth.widget.DownloadResultListener;
import com.selnotix.cwealth.widget.LibMupdfLoader;

class NetworkCheckCallback implements DownloadResultListener {

    final WebViewLoadRunnable task;

    NetworkCheckCallback(WebViewLoadRunnable task) {
        this.task = task;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            // A successful download is not enough on its own: if the library still fails to load,
            // the failure path runs.
            if (LibMupdfLoader.INSTANCE.loadLibrary()) {
                task.activity.downloadAndShowPdf(task.url);
                return;
            }
        }
        task.activity.showContent();
        ToastUtil.show("下载失败");
    }
}
