// Stand-in for xUtils' HttpUtils: downloads a URL to a file with HttpURLConnection on a background
// thread and reports start, progress, success and failure through the RequestCallBack on the main
// looper. When the system property cwealth.api is set (e.g. http://127.0.0.1:8089) it replaces the
// URL's scheme, host and port, as for the app's other requests; unset, URLs go out as written.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final String TAG = "HttpUtils";
    private static final int TIMEOUT_MS = 15000;
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * autoResume: an existing file at target is continued with a Range request (kept whole when the
     * server answers 416, restarted when it ignores the range). autoRename: the file is renamed to
     * the name in the response's Content-Disposition, when there is one and it is free.
     */
    public void download(final String url, final String target, final boolean autoResume,
            final boolean autoRename, final RequestCallBack<File> callBack) {
        // Each call starts its own thread and returns nothing, so a download cannot be cancelled
        // from outside. xUtils' download returns an HttpHandler that can cancel it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runDownload(url, target, autoResume, autoRename, callBack);
            }
        }, "HttpUtils-download").start();
    }

    private void runDownload(String url, String target, boolean autoResume, boolean autoRename,
            final RequestCallBack<File> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        File file = new File(target);
        HttpURLConnection conn = null;
        try {
            String requestUrl = rewrite(url);
            Log.d(TAG, "download " + requestUrl + " -> " + target);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long existing = autoResume && file.isFile() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && existing > 0) {
                // the file already holds the whole entity
                postLoading(callBack, existing, existing);
                postSuccess(callBack, file);
                return;
            }
            if (code >= 300) {
                final String msg = code + " " + conn.getResponseMessage();
                postFailure(callBack, new HttpException("HTTP " + msg), msg);
                return;
            }
            boolean append = code == 206 && existing > 0;
            long current = append ? existing : 0;
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : current + length;

            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                long lastReport = 0;
                int read;
                while ((read = in.read(buf)) != -1) {
                    out.write(buf, 0, read);
                    current += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postLoading(callBack, total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            postLoading(callBack, total == -1 ? current : total, current);

            File result = file;
            if (autoRename) {
                String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
                if (name != null && !name.equals(file.getName())) {
                    File renamed = new File(file.getParentFile(), name);
                    if (!renamed.exists() && file.renameTo(renamed)) {
                        result = renamed;
                    }
                }
            }
            postSuccess(callBack, result);
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + url, e);
            postFailure(callBack, new HttpException(e), e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The URL with its scheme, host and port replaced by cwealth.api when that is set. */
    static String rewrite(String url) throws IOException {
        String api = System.getProperty("cwealth.api");
        if (api == null || api.length() == 0) {
            return url;
        }
        while (api.endsWith("/")) {
            api = api.substring(0, api.length() - 1);
        }
        String file = new URL(url).getFile();
        return api + (file.length() == 0 ? "/" : file);
    }

    /** The filename parameter of a Content-Disposition header, or null. */
    private static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        int i = disposition.toLowerCase().indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = disposition.substring(i + "filename=".length()).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        if (name.startsWith("\"") && name.endsWith("\"") && name.length() >= 2) {
            name = name.substring(1, name.length() - 1);
        }
        name = new File(name).getName();
        return name.length() == 0 ? null : name;
    }

    private void postLoading(final RequestCallBack<File> callBack, final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void postSuccess(final RequestCallBack<File> callBack, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<File>(file));
            }
        });
    }

    private void postFailure(final RequestCallBack<File> callBack, final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
