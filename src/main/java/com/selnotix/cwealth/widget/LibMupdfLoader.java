/*
 * Process-wide singleton that fetches, verifies and loads a native library kept in the app's
 * private libs directory. init must be called first, because every method that locates the file
 * reads the context. download2 fills the file through LibDownloadCallback, and loadLibrary then
 * loads it once per process.
 */
package com.selnotix.cwealth.widget;

import android.content.Context;

import com.selnotix.cwealth.util.Logger2;
import com.lidroid.xutils.HttpUtils;

import java.io.File;

public class LibMupdfLoader {
    static String logTag = LibMupdfLoader.class.getSimpleName();

    public static LibMupdfLoader INSTANCE = new LibMupdfLoader();
    private static String baseUrl = "http://www.app-host.example";
    private static String libFileName = "libmupdf.so";
    private static String zipPath = "/android/plugin/libmupdf.zip";
    private static String expectedMd5 = "56e521426c910907dcf58df5f2c2c28a";
    private static int libVersion = 5150383;

    private Context context = null;
    /**
     * Set only after System.load succeeds, so a failed attempt is retried on the next call.
     */
    private boolean loaded = false;

    boolean checkMd5(String md5) {
        return expectedMd5.equals(md5);
    }

    final File getLibFile() {
        // getDir creates the directory if needed; Android names it app_libs inside the app's data
        // directory.
        File containerDir = context.getDir("libs", Context.MODE_PRIVATE);
        File file = new File(containerDir, libFileName);
        return file;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void download2(DownloadResultListener listener) {
        String fullUrl = baseUrl + zipPath;
        File dir = context.getCacheDir();
        String tempFilePath = dir.getAbsolutePath() + "/tmp.zip";
        HttpUtils utils = new HttpUtils();
        // The archive goes to tmp.zip in the cache directory; the callback extracts, verifies and
        // installs it, then deletes that zip.
        utils.download(fullUrl, tempFilePath, true, true, new LibDownloadCallback(this, dir, tempFilePath, listener));
    }

    public boolean isLibFileExists() {
        boolean exist = getLibFile().exists();
        Logger2.debug(logTag, "check pdf has=" + exist);
        return exist;
    }

    public boolean loadLibrary() {
        boolean ret = true;
        if (!loaded) {
            if (!isLibFileExists()) {
                ret = false;
            } else {
                try {
                    System.load(getLibFile().getAbsolutePath());
                    loaded = true;
                    Logger2.debug(logTag, "load pdf code success");
                } catch (Exception | UnsatisfiedLinkError e) {
                    Logger2.warn(logTag, "load pdf code fail e=" + e);
                    ret = false;
                }
            }
        }
        return ret;
    }

    public int getVersion() {
        return libVersion;
    }
}
