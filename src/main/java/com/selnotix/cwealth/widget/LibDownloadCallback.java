/*
 * Handles the result of downloading the zipped native library. On success it extracts the
 * archive's first entry into the cache directory, checks its MD5 against the owner's expected
 * value and moves it to the owner's library file. Every outcome deletes the downloaded zip before
 * reporting true or false to the listener, and failures also delete the partly extracted file.
 */
package com.selnotix.cwealth.widget;

import com.selnotix.cwealth.util.FileUtils;
import com.selnotix.cwealth.util.Logger2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

class LibDownloadCallback extends RequestCallBack<File> {
    final LibMupdfLoader owner;
    final File cacheDir;
    final String tmpZipPath;
    final DownloadResultListener listener;

    LibDownloadCallback(LibMupdfLoader owner, File cacheDir, String tmpZipPath, DownloadResultListener listener) {
        this.owner = owner;
        this.cacheDir = cacheDir;
        this.tmpZipPath = tmpZipPath;
        this.listener = listener;
    }

    /**
     * Shared failure exit: remove the downloaded archive, then report false.
     */
    private void onFailed() {
        FileUtils.deleteRecursively(tmpZipPath);
        listener.onResult(false);
    }

    private void onSucceeded() {
        FileUtils.deleteRecursively(tmpZipPath);
        listener.onResult(true);
    }

    @Override
    public void onStart() {
        Logger2.debug(LibMupdfLoader.logTag, "downloaded  onStart  ");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        Logger2.debug(LibMupdfLoader.logTag, "downloaded  onLoading  " + current + "/" + total);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Logger2.debug(LibMupdfLoader.logTag, "downloaded  onFailure  error = " + error + ", msg = " + msg);
        onFailed();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        Logger2.debug(LibMupdfLoader.logTag, "downloaded  onSuccess  " + responseInfo.result.getPath());

        // Extraction writes to a separate tmp.unzip in the cache directory, so the library file is
        // replaced only after the MD5 check passes.
        File file = new File(cacheDir, "tmp.unzip");
        try {
            FileInputStream fi = new FileInputStream(responseInfo.result);
            OutputStream target = new FileOutputStream(file.getAbsoluteFile());
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fi));
            // only the first entry of the archive is extracted
            if (zin.getNextEntry() != null) {
                // Copies in 1024-byte chunks; read returns -1 at the end of the current entry, so
                // later entries are never read.
                byte[] buf = new byte[1024];
                int read;
                while ((read = zin.read(buf)) != -1) {
                    target.write(buf, 0, read);
                }
            }
            target.close();
            zin.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(LibMupdfLoader.logTag, "fail unzip");
            FileUtils.deleteRecursively(file.getAbsolutePath());
            onFailed();
            return;
        }

		/**
         * 校验md5
		 */
        String md5 = FileUtils.getFileMd5(file);
        // checkMd5 uses an exact string match, so the digest is lower-cased first. An archive with
        // no entries leaves tmp.unzip empty, and that file must still pass this check.
        if (!owner.checkMd5(md5.toLowerCase())) {
            Logger2.error(LibMupdfLoader.logTag, "fail validate md5=" + md5);
            FileUtils.deleteRecursively(file.getAbsolutePath());
            onFailed();
            return;
        }

        // Only a verified file reaches the final location from getLibFile.
        FileUtils.moveFile(file.getAbsoluteFile(), owner.getLibFile().getAbsoluteFile());

        onSucceeded();

    }


}
