/*
 * Opens a notice PDF from a local cache if it is there, and otherwise starts a download into that
 * cache. The cache is the cwealth/stock_notices folder in external storage, with one file per URL.
 */
package com.selnotix.cwealth.ui;

import android.os.Environment;

import com.selnotix.cwealth.util.Logger2;

import java.io.File;

class PdfDownloadRunnable implements Runnable {
    final WebViewActivity activity;
    final String url;

    PdfDownloadRunnable(WebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        Logger2.debug(WebViewActivity.TAG, "downloadAndShowPDF showLoadingLayout");
        String savePath = Environment.getExternalStorageDirectory().toString() +
                File.separator + "cwealth" + File.separator + "stock_notices" + File.separator;
        // cache file name is the url with separators stripped
        String fileName = url.replace("/", "").replace(".", "").replace(":", "") + ".pdf";
        // For example, a url a:b/c.d becomes the file abcd.pdf under savePath.
        String filePathName = savePath + fileName;
        File toFile = new File(filePathName);
        // Existence is the only check: any file already at this path is opened as it is.
        boolean isDown = toFile.exists();
        if (isDown) {
            Logger2.debug(WebViewActivity.TAG, "tnt_pdf_ exists  yes");
            activity.showPdf(filePathName);
        } else {
            Logger2.debug(WebViewActivity.TAG, "tnt_pdf_ exists  no");
            activity.downloadFile(url, filePathName);
        }
    }
}
