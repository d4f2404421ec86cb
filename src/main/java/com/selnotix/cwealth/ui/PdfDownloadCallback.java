/*
 * Tracks a PDF download for the web view screen. Progress goes only to the debug log. On failure
 * it restores the content view, shows a 下载失败 toast and deletes whatever exists at the save path.
 * On success it passes the save path to FileSaveUtil and opens it with showPdf.
 */
package com.selnotix.cwealth.ui;

import com.selnotix.cwealth.util.FileSaveUtil;
import com.selnotix.cwealth.util.FileUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class PdfDownloadCallback extends RequestCallBack<File> {
    final WebViewActivity activity;
    /**
     * sdAvailableSize is only written into the progress log.
     */
    final long sdAvailableSize;
    final String savePath;

    PdfDownloadCallback(WebViewActivity activity, final long sdAvailableSize, final String savePath) {
        this.activity = activity;
        this.sdAvailableSize = sdAvailableSize;
        this.savePath = savePath;
    }

    @Override
    public void onStart() {
        Logger2.debug(WebViewActivity.TAG, "downloaded  onStart  ");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        Logger2.debug(WebViewActivity.TAG, "downloaded  onLoading  " + current + "/" + total + " ,sdAvailableSize = " + sdAvailableSize);
    }

    @Override
    public void onFailure(HttpException exception, String s) {
        Logger2.debug(WebViewActivity.TAG, "downloaded  onFailure  " + s);
        activity.showContent();
        ToastUtil.show("下载失败");
        // Deleting the path stops a partial file from being opened later, because
        // PdfDownloadRunnable opens any file that already exists there.
        FileUtils.deleteRecursively(savePath);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // This logs the path reported by the download library, but the savePath given at
        // construction is what gets saved and opened.
        Logger2.debug(WebViewActivity.TAG, "downloaded  onSuccess  " + responseInfo.result.getPath());
        FileSaveUtil.saveFile(savePath);
        activity.showPdf(savePath);
    }
}
